/*
 * Reads the device's ANDROID_ID from secure settings.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.provider.Settings;

public class SsjjFNUtility {
    /**
     * The device's ANDROID_ID, or null when it can't be read.
     */
    public static String getDeviceId(Context context) {
        // Any throwable, for example from a null context, is caught and reported as null, so
        // callers must handle null.
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable th) {
            return null;
        }
    }
}
