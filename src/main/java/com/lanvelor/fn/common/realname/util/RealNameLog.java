/*
 * Static Android log helpers that take an explicit tag, beside LogUtil's fixed-tag ones;
 * String.valueOf writes a null message as "null".
 */
package com.lanvelor.fn.common.realname.util;

import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;

/** The SDK log (LogUtil), with tagged lines for the realname parts. */
public class RealNameLog extends LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
