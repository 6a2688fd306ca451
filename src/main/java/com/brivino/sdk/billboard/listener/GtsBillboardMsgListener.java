/*
 * Callbacks of GtsBillboard.getBillboardMsg, which gives either a failure code or the unread flag.
 */
package com.brivino.sdk.billboard.listener;

public interface GtsBillboardMsgListener {

    void onFailed(int code, String msg);

    /** isUnread: the billboard has a notice newer than the last one shown on this device. */
    void onSucceed(boolean isUnread);
}
