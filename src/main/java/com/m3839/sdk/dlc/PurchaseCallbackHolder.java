/*
 * Carries the caller's purchase listener to DlcManager; the constructor stores it unchecked, so
 * null passes through.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;

public final class PurchaseCallbackHolder {

    public final HykbDLCPurchaseListener listener;

    public PurchaseCallbackHolder(HykbDLCPurchaseListener listener) {
        this.listener = listener;
    }
}
