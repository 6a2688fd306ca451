/*
 * Unwraps the standard reply envelope so that modules only override onData, which receives data
 * already checked; every failure path ends in the single Failure callback.
 */
package com.m3839.sdk.common.http.listener;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a HYKB reply body {code, msg, data} from {@link com.m3839.sdk.common.http.loader.HttpLoader}:
 * code 1000 hands on data; any other code, an HTTP error or a body that is no JSON goes to the
 * failure listener.
 */
public abstract class DataListener implements OnRequestListener {

    /** The onFailed(code, msg) of a module's listener. */
    public interface Failure {
        void onFailed(int code, String msg);
    }

    private final Failure failure;

    public DataListener(Failure failure) {
        this.failure = failure;
    }

    public abstract void onData(JSONObject data) throws JSONException;

    @Override
    public final void loadFailure(int code, String msg) {
        failure.onFailed(code, msg);
    }

    @Override
    public final void loadSuccess(Object param) {
        try {
            JSONObject reply = new JSONObject((String) param);
            // A body without code reads as 0, so it fails as (0, "") when msg is missing too.
            if (reply.optInt("code") != 1000) {
                loadFailure(reply.optInt("code"), reply.optString("msg"));
                return;
            }
            // A reply without a data object passes null to onData.
            onData(reply.optJSONObject("data"));
        } catch (JSONException e) {
            // Also catches the JSONException thrown by onData, so a missing field there reports -1
            // with the parser's message.
            loadFailure(-1, e.getMessage());
        }
    }
}
