/*
 * Read-only status row keyed by sku id, with getters only and no validation.
 */
package com.m3839.sdk.dlc.bean;

public final class HykbDLCSkuStatusInfo {

    private int skuId;
    /** 1: the user holds it, 0: not. */
    private int status;

    public int getSkuId() {
        return skuId;
    }

    public int getStatus() {
        return status;
    }
}
