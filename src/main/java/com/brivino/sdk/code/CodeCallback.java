/*
 * A result interface that ActivationUseCallback both implements and forwards to.
 */
package com.brivino.sdk.code;

/** Answer of an activation call: the device is activated, or a code and message. */
public interface CodeCallback {

    void onFailed(int code, String msg);

    void onSucceed();
}
