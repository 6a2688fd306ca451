/*
 * Static helpers over one private SharedPreferences file. Every call looks the file up again
 * through GtsCore.getActivity, so GtsCore.init must have run with a non-null activity. Saves use
 * apply, which writes to disk in the background.
 */
package com.brivino.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivino.sdk.core.GtsCore;

/** The GTS library's saved state, in the shared preferences of the activity given to GtsCore.init. */
public final class PreferencesUtils {

    private static final String KEY_OFFLINE_ACTIVATION_CODE_CHECK = "offline_activation_code_check";
    private static final String KEY_BILLBOARD_READ_ID = "billboard_read_id";

    private PreferencesUtils() {
    }

    private static SharedPreferences preferences() {
        return GtsCore.getActivity().getSharedPreferences("gts_core", Context.MODE_PRIVATE);
    }

    /** The last reply of the activation switch check, used when the server can't be reached. */
    public static String getOfflineActivationCodeCheck() {
        // An empty string means no check has been saved yet.
        return preferences().getString(KEY_OFFLINE_ACTIVATION_CODE_CHECK, "");
    }

    public static void saveOfflineActivationCodeCheck(String json) {
        preferences().edit().putString(KEY_OFFLINE_ACTIVATION_CODE_CHECK, json).apply();
    }

    /** The newest notice id the billboard has shown on this device. */
    public static int getBillboardReadId() {
        // Defaults to 0 when nothing has been saved.
        return preferences().getInt(KEY_BILLBOARD_READ_ID, 0);
    }

    public static void saveBillboardReadId(int readId) {
        preferences().edit().putInt(KEY_BILLBOARD_READ_ID, readId).apply();
    }
}
