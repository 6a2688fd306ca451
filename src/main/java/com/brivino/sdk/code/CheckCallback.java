/*
 * Implemented by callers of the activation switch check to receive its outcome.
 */
package com.brivino.sdk.code;

/** Answer of the activation switch check: whether the device is activated, or a code and message. */
public interface CheckCallback {

    void onCheckResult(boolean activated);

    void onFailed(int code, String message);
}
