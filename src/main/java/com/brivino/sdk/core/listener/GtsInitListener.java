/*
 * Result of GtsCore.init: success, or failure with a code and message.
 */
package com.brivino.sdk.core.listener;

public interface GtsInitListener {

    void onFailed(int code, String msg);

    void onSucceed();
}
