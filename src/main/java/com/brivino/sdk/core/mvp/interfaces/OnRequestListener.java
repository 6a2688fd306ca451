/*
 * Model-to-presenter callback; loadSuccess gets the parsed reply as a plain Object, which the
 * receiver must cast.
 */
package com.brivino.sdk.core.mvp.interfaces;

/** A model's answer to its presenter: the parsed reply, or an error code and message. */
public interface OnRequestListener {

    void loadFailure(int code, String msg);

    void loadSuccess(Object responseBean);
}
