/*
 * Parses the raw gift-code reply into a GiftUseResponse, attaches a GiftUseData holding the gift
 * name, and passes it to GiftUsedListener; network errors pass through unchanged.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.bean.BaseBean;
import com.brivino.sdk.core.http.listener.SimpleHttpRequestListener;
import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;

import org.json.JSONObject;

public final class GiftUsedRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;

    public GiftUsedRequestListener(GiftUsedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public void onResult(String response) {
        try {
            if (listener != null) {
                BaseBean bean = new GiftUseResponse();
                JSONObject obj = new JSONObject(response);
                bean.parse(obj);
                GiftUseData data = new GiftUseData();
                // The name is read whatever the reply code; if "data" is absent, optJSONObject
                // gives null, the call throws, and the catch below reports 110003 instead.
                data.giftbagName =
                        obj.optJSONObject("data").optString("giftbagName");
                bean.setData(data);
                listener.loadSuccess(bean);
            }
        } catch (Exception e) {
            // A reply that can't be read is a bad reply
            if (listener != null) {
                listener.loadFailure(110003, "");
            }
        }
    }
}
