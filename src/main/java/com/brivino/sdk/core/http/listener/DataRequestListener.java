/*
 * Subclasses implement onData and onError. HttpLoader calls onResult with a 2xx body, and onResult
 * checks the GTS code and dispatches to one of them.
 */
package com.brivino.sdk.core.http.listener;

import com.brivino.sdk.core.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GTS reply {code, msg, data}: code 1000 hands its data on; any other code reaches onError with
 * the reply's code and message, and an unreadable reply reaches onError with 110003.
 */
public abstract class DataRequestListener extends SimpleHttpRequestListener {

    public abstract void onData(JSONObject data) throws JSONException;

    @Override
    public void onResult(String response) {
        BaseBean bean = new BaseBean();
        try {
            JSONObject obj = new JSONObject(response);
            bean.parse(obj);
            if (bean.getCode() != 1000) {
                onError(bean.getCode(), bean.getMsg());
                return;
            }
            // A JSONException thrown inside onData, or a missing data object, is also caught below
            // as 110003. Example: {"code":1000} with no data gives onError(110003, "").
            onData(obj.getJSONObject("data"));
        } catch (JSONException e) {
            onError(110003, "");
        }
    }
}
