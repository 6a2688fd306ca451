/*
 * Holds the state of the code feature: two CodeConfig objects that CodePresenter fills in place
 * and reads back, and the HttpLoader that sends every code request. deliverResult is the shared
 * parse step for switch replies, live or cached.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.core.bean.SimpleBean;
import com.brivino.sdk.core.http.loader.HttpLoader;
import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;
import com.brivino.sdk.core.mvp.model.AbstractModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeModel extends AbstractModel implements ICodeModel {

    public final CodeConfig activationConfig;

    public final CodeConfig giftConfig;

    public final HttpLoader httpLoader;

    public CodeModel(ICodePresenter presenter) {
        super(presenter);
        activationConfig = new CodeConfig();
        giftConfig = new CodeConfig();
        // The host is fixed when the model is built, taken from the global API config.
        httpLoader = new HttpLoader(
                GlobalManager.getInstance().getApiConfig().apiGtsHost());
    }

    /**
     * Parses the text into a SimpleBean and passes it on as success whatever its code; text that
     * is not JSON becomes failure 110003 with an empty message. With a null listener nothing is
     * parsed.
     */
    public static void deliverResult(CodeModel model, String result, OnRequestListener listener) {
        if (listener != null) {
            SimpleBean bean;
            bean = new SimpleBean();
            try {
                JSONObject obj = new JSONObject(result);
                bean.parse(obj);
                listener.loadSuccess(bean);
            } catch (JSONException ignored) {
                listener.loadFailure(110003, "");
            }
        }
    }
}
