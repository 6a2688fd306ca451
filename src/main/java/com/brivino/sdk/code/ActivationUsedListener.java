/*
 * Turns the parsed reply of the activation-code use request into a CodeCallback result: reply code
 * 1000 calls onSucceed, and any other code calls onFailed with the server's code and message.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.bean.SimpleBean;
import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;

public final class ActivationUsedListener implements OnRequestListener {

    public final CodeCallback callback;

    public ActivationUsedListener(ActivationUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    @Override
    public void loadSuccess(Object responseBean) {
        // The cast holds because ActivationUsedRequestListener always delivers a SimpleBean; with
        // a null callback the reply is simply dropped.
        SimpleBean result = (SimpleBean) responseBean;
        if (result.getCode() == 1000) {
            if (callback != null) {
                callback.onSucceed();
            }
        } else {
            if (callback != null) {
                callback.onFailed(result.getCode(), result.getMsg());
            }
        }
    }
}
