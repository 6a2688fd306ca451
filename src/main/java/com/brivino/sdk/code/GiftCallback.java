/*
 * Callback for the result of redeeming a gift code: failure or success.
 */
package com.brivino.sdk.code;

/** Answer of a gift code: the gift's name, or a code and message. */
public interface GiftCallback {

    void onFailed(int code, String msg);

    void onSucceed(String giftName);
}
