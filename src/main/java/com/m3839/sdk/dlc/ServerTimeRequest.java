/*
 * Second step of a two-request chain: it listens for the time reply and, only on success, sends
 * the real request. A failure at either step reaches the same callback, so the caller sees a
 * single outcome. The params map is changed in place, so the caller's map gains time and sign.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * The answer to api/init/getTime: adds the server time to the params, signs them and requests the
 * path; its reply goes to the callback.
 */
public final class ServerTimeRequest implements OnRequestListener {

    private final DlcModel model;
    private final OnRequestListener callback;
    private final Map<String, String> params;
    private final String path;

    public ServerTimeRequest(DlcModel model, OnRequestListener callback, Map<String, String> params, String path) {
        this.model = model;
        this.callback = callback;
        this.params = params;
        this.path = path;
    }

    @Override
    public void loadSuccess(Object param) {
        try {
            // Expects a JSON string shaped like {"data":{"time":...}}. A non-string param, bad
            // JSON, or a missing or non-numeric time is reported as code -1 with the exception
            // message, and nothing is sent.
            params.put("time", String.valueOf(new JSONObject((String) param).getJSONObject("data").getLong("time")));
        } catch (Exception e) {
            callback.loadFailure(-1, e.getMessage());
            return;
        }
        // Signing happens after time is added, so the signature covers the time.
        params.put("sign", DlcModel.signParams(model, params));
        model.httpLoader.requestGet(path, params, callback);
    }

    @Override
    public void loadFailure(int code, String msg) {
        callback.loadFailure(code, msg);
    }
}
