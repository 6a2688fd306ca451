/*
 * Callback base: HttpLoader reports each request through onResult or onError.
 */
package com.brivino.sdk.core.http.listener;

/** Answers of HttpLoader, on the main thread: the reply body, or an error code and message. */
public abstract class SimpleHttpRequestListener {

    public abstract void onResult(String response);

    public abstract void onError(int code, String msg);
}
