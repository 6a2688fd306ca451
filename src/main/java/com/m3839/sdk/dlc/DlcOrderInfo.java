/*
 * Read-only order reply payload carrying the CP order id that startPayment receives.
 */
package com.m3839.sdk.dlc;

public final class DlcOrderInfo {

    private String cpOrderId;

    public String getCpOrderId() {
        return cpOrderId;
    }
}
