/*
 * Stand-in for the HYKB pay service (billing, not served here): no payment is ever taken, so
 * every pay call answers unpaid.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbV2PayListener;

public final class HykbPay {

    /** The code of an unpaid answer. */
    public static final int UNPAID = 2001;

    private HykbPay() {
    }

    public static void pay(Activity activity, HykbPayInfo payInfo, HykbV2PayListener listener) {
        listener.onFailed(payInfo, UNPAID, "unpaid: no pay service here");
    }
}
