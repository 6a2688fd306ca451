/*
 * One DLC entry. The price is kept as a string, the same form requestOrderId accepts.
 */
package com.m3839.sdk.dlc.bean;

public final class HykbDLCSkuInfo {

    private int skuId;
    private String skuName;
    private String price;

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPrice() {
        return price;
    }
}
