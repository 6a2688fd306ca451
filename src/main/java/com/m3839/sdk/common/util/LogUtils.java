/*
 * Thin wrapper that sends info-level messages to Android's log.
 */
package com.m3839.sdk.common.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
