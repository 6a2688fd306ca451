/*
 * Parses the raw reply of the activation-code use request into a SimpleBean and hands it to
 * ActivationUsedListener. On a 1000 reply it first rewrites the cached switch reply, so that later
 * switch checks, including the offline fallback in SwitchRequestListener, see the device as
 * activated.
 */
package com.brivino.sdk.code;

import android.text.TextUtils;

import com.brivino.sdk.core.bean.SimpleBean;
import com.brivino.sdk.core.http.listener.SimpleHttpRequestListener;
import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;
import com.brivino.sdk.core.util.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationUsedRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;

    public ActivationUsedRequestListener(ActivationUsedListener listener) {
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
        // With no listener the reply is dropped entirely, so the cache is not updated either.
        if (listener != null) {
            SimpleBean bean = new SimpleBean();
            try {
                JSONObject obj = new JSONObject(response);
                bean.parse(obj);
                if (bean.getCode() == 1000) {
                    // Mark the cached switch response as activated
                    String json = PreferencesUtils.getOfflineActivationCodeCheck();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject config = new JSONObject(json);
                        // 113 is the only code SwitchCheckListener treats as a passing check, so a
                        // check served from this cache reports true.
                        config.put("code", 113);
                        PreferencesUtils.saveOfflineActivationCodeCheck(config.toString());
                    }
                }
                // The bean goes out whatever its code; ActivationUsedListener decides success from
                // it.
                listener.loadSuccess(bean);
            } catch (JSONException ignored) {
                listener.loadFailure(110003, "");
            }
        }
    }
}
