/*
 * Adapts a request listener to the check module: the success value, which HttpLoader gives as the
 * body String, goes to CheckModel.parseCheckConfig along with the model and the outer listener,
 * while failures pass through unchanged.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/** Hands the check config reply body to {@link CheckModel#parseCheckConfig}. */
public final class CheckConfigCallback implements OnRequestListener {

    private final CheckModel model;
    private final OnRequestListener listener;

    public CheckConfigCallback(CheckModel model, OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void loadSuccess(Object param) {
        CheckModel.parseCheckConfig(model, (String) param, listener);
    }

    @Override
    public void loadFailure(int code, String msg) {
        listener.loadFailure(code, msg);
    }
}
