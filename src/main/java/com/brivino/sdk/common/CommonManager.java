/*
 * Process-wide singleton, created eagerly, that stores the game id and orientation from init and
 * the uid from the last openSupport call. The fields stay null or 0 until those calls are made.
 */
package com.brivino.sdk.common;

/** What GtsSupport.initSDK and openSupport were given, read by the support page's activity and bridge. */
public final class CommonManager {

    private static final CommonManager INSTANCE = new CommonManager();
    String gameId;
    int orientation;
    String uid;

    public static CommonManager getInstance() {
        return INSTANCE;
    }

    /** Called by GtsSupport.initSDK. */
    public void init(String gameId, int orientation) {
        this.gameId = gameId;
        this.orientation = orientation;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
