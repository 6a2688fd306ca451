/*
 * Formats epoch milliseconds as date-time text in the device's default time zone.
 */
package com.lanvelor.fn.common.realname.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Epoch milliseconds as local "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
