/*
 * Turns the parsed gift-code reply into a GiftCallback result: code 1000 calls onSucceed with the
 * gift name from the reply data, and any other code calls onFailed with the server's code and
 * message.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;

public final class GiftUsedListener implements OnRequestListener {

    public final GiftCallback callback;

    public GiftUsedListener(GiftCodeCallbackWrapper callback) {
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
        // The casts rely on GiftUsedRequestListener always building a GiftUseResponse with
        // GiftUseData set.
        GiftUseResponse result = (GiftUseResponse) responseBean;
        if (result.getCode() == 1000) {
            if (callback != null) {
                String giftName = ((GiftUseData) result.getData()).giftbagName;
                callback.onSucceed(giftName);
            }
        } else {
            if (callback != null) {
                callback.onFailed(result.getCode(), result.getMsg());
            }
        }
    }
}
