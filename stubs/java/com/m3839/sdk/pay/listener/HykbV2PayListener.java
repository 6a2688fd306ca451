/*
 * Stand-in for the HYKB pay service's answer (see HykbPay).
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

public interface HykbV2PayListener {

    void onSucceed(HykbPayInfo payInfo);

    void onFailed(HykbPayInfo payInfo, int errCode, String errMsg);
}
