/*
 * Receives the raw switch reply, caches it and parses it through CodeModel.deliverResult, serving
 * the cached reply when the request fails.
 */
package com.brivino.sdk.code;

import android.text.TextUtils;

import com.brivino.sdk.core.http.listener.SimpleHttpRequestListener;
import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;
import com.brivino.sdk.core.util.PreferencesUtils;

public final class SwitchRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;
    public final CodeModel model;

    public SwitchRequestListener(CodeModel model,
            SwitchCheckListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        // Fall back to the last cached switch response when the request fails
        String json = PreferencesUtils.getOfflineActivationCodeCheck();
        // With nothing cached the original network error is reported; otherwise the cached reply
        // takes the same parse path as a live one, so listeners can't tell the two apart.
        if (TextUtils.isEmpty(json)) {
            if (listener != null) {
                listener.loadFailure(code, msg);
            }
        } else {
            CodeModel.deliverResult(model, json, listener);
        }
    }

    @Override
    public void onResult(String response) {
        // Saved before parsing, so even a reply that isn't JSON replaces the cache, and a later
        // fallback to it also fails as 110003.
        PreferencesUtils.saveOfflineActivationCodeCheck(response);
        CodeModel.deliverResult(model, response, listener);
    }
}
