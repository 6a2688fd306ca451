/*
 * Adapts a switch check to a plain CodeCallback: a passing check calls onSucceed, a failing one
 * reports 210002, and request errors pass through with their own code and message.
 */
package com.brivino.sdk.code;

public final class DeviceCheckCallback implements CheckCallback {

    public final CodeCallback listener;

    public DeviceCheckCallback(CodeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckResult(boolean success) {
        if (success) {
            if (listener != null) {
                listener.onSucceed();
            }
        } else {
            if (listener != null) {
                listener.onFailed(210002, "");
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (listener != null) {
            listener.onFailed(code, message);
        }
    }
}
