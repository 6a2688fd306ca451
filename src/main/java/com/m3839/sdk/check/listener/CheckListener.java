/*
 * Callback interface the game receives once the device check completes.
 */
package com.m3839.sdk.check.listener;

public interface CheckListener {

    /** The device passed the check: the game may go on. */
    void onCheckSuccess();

    /** The check config could not be had. */
    void onCheckFailure(int code, String msg);
}
