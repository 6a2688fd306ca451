/*
 * Callbacks of GtsBillboard.openBillboard; onFailed means the page was never shown.
 */
package com.brivino.sdk.billboard.listener;

public interface GtsBillboardListener {

    /** The user closed the billboard. */
    void onClose();

    void onFailed(int code, String msg);
}
