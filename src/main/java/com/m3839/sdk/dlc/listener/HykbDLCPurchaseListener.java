/*
 * Purchase result listener; both outcomes carry the payment info object.
 */
package com.m3839.sdk.dlc.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

public interface HykbDLCPurchaseListener {

    void onSucceed(HykbPayInfo payInfo);

    /** payInfo is null when the order could not be created. */
    void onFailed(HykbPayInfo payInfo, int code, String msg);
}
