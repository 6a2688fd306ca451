/*
 * Keeps one timestamp per game id in a private preferences file; the key embeds CommonMananger's
 * game id, so that must be set first.
 */
package com.m3839.sdk.billboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.CommonMananger;

/** When the notice panel of the game was last shown (ms), kept in the app's preferences. */
public final class BillBoardCache {

    private BillBoardCache() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("hykb_billboard", Context.MODE_PRIVATE);
    }

    private static String key() {
        return "shown_" + CommonMananger.getInstance().getGameId();
    }

    public static void saveBillBoardTime(Context context, long time) {
        // apply() updates the in-memory value at once and writes the file in the background, so a
        // read straight after already sees the new time.
        preferences(context).edit().putLong(key(), time).apply();
    }

    /** 0 if the panel was never shown. */
    public static long getBillBoardTime(Context context) {
        return preferences(context).getLong(key(), 0L);
    }
}
