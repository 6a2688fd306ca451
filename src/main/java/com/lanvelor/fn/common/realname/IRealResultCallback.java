/*
 * Callback pair for realname requests; action names the server action that answered.
 */
package com.lanvelor.fn.common.realname;

/** The answer to one realname server action: result is the reply's data as a JSON string. */
public interface IRealResultCallback {
    void onSuccess(int code, String message, String action, Object result);

    void onFail(int code, String message);
}
