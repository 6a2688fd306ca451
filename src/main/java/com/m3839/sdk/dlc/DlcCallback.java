/*
 * Base of the DLC reply callbacks: each subclass passes in a new response object and a data class,
 * and this class fills that object from the body and hands it to the outer listener. HTTP failures
 * pass through unchanged.
 */
package com.m3839.sdk.dlc;

import com.google.gson.Gson;
import com.m3839.sdk.common.bean.ResponseBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * Parses a DLC server reply into its response: code 1000 hands the response (its data read into
 * dataClass) to loadSuccess, any other code is a failure with the server's msg, an unreadable
 * reply a failure -1.
 */
abstract class DlcCallback implements OnRequestListener {

    private static final Gson GSON = new Gson();

    private final DlcModel model;
    private final OnRequestListener listener;
    /**
     * Filled in place; a callback reused for a second request would hand out this same object
     * again.
     */
    private final ResponseBean response;
    private final Class<?> dataClass;

    DlcCallback(DlcModel model, OnRequestListener listener, ResponseBean response, Class<?> dataClass) {
        this.model = model;
        this.listener = listener;
        this.response = response;
        this.dataClass = dataClass;
    }

    @Override
    public final void loadSuccess(Object param) {
        try {
            JSONObject json = new JSONObject((String) param);
            response.setCode(json.optInt("code"));
            response.setMsg(json.optString("msg"));
            LogUtils.i(model.TAG, "code:" + response.getCode() + ":" + response.getMsg());
            // The code is checked before data is read, so an error reply without data still
            // reports the server's msg.
            if (response.getCode() != 1000) {
                listener.loadFailure(response.getCode(), response.getMsg());
                return;
            }
            response.setData(GSON.fromJson(json.getJSONObject("data").toString(), dataClass));
        } catch (Exception e) {
            listener.loadFailure(-1, e.getMessage());
            return;
        }
        // Kept outside the try, so an exception thrown by the listener is not reported back to it
        // as a parse failure.
        listener.loadSuccess(response);
    }

    @Override
    public final void loadFailure(int code, String msg) {
        listener.loadFailure(code, msg);
    }
}
