/*
 * Stand-in for the HYKB pay service's order description (see HykbPay).
 */
package com.m3839.sdk.pay.bean;

public final class HykbPayInfo {

    public String cpOrderId;
    public String goodsName;
    public String money;

    @Override
    public String toString() {
        return "HykbPayInfo{cpOrderId=" + cpOrderId + ", goodsName=" + goodsName + ", money=" + money + "}";
    }
}
