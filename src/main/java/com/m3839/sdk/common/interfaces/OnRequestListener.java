/*
 * Callback contract for one request's success value, or its failure code and message.
 */
package com.m3839.sdk.common.interfaces;

/**
 * The answer to a request, on the main thread. From {@link com.m3839.sdk.common.http.loader.HttpLoader}
 * the success value is the reply body as a String; from a model it is the parsed reply.
 */
public interface OnRequestListener {

    void loadSuccess(Object param);

    void loadFailure(int code, String msg);
}
