/*
 * Reads one boolean from the private SharedPreferences file named spName, giving defaultValue when
 * the key is absent.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;

public class SharePrefUtils {
    public static boolean getBooleanParam(Context context, String spName, String key, boolean defaultValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
