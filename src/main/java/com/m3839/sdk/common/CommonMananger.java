/*
 * Process-wide holder of the game id, orientation and context, written by init and read through
 * getters. Only the application context is kept, so no activity is held past its life. The getters
 * return null or 0 before init, and a later init replaces all three values.
 */
package com.m3839.sdk.common;

import android.content.Context;

/**
 * The HYKB game settings every module reads: set once by the HYKB init that the FN adapter runs.
 */
public final class CommonMananger {

    private static final CommonMananger INSTANCE = new CommonMananger();

    private Context context;
    private String gameId;
    private int orientation;

    public static CommonMananger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String gameId, int orientation) {
        this.context = context.getApplicationContext();
        this.gameId = gameId;
        this.orientation = orientation;
    }

    public Context getContext() {
        return context;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }
}
