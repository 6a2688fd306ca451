/*
 * Fetches the environment-check config with a POST to the SDK API host and turns the response text
 * into a CheckResultBean. requestCheckConfig hands the response to CheckConfigCallback, and
 * parseCheckConfig reports to the presenter's OnRequestListener through loadSuccess or
 * loadFailure.
 */
package com.m3839.sdk.check;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class CheckModel extends AbstractModel<ICheckPresenter> implements ICheckModel {

    public HttpLoader loader;

    public CheckModel(ICheckPresenter presenter) {
        super(presenter);
        this.loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    /**
     * 解析检测配置的返回结果并回调监听
     */
    public static void parseCheckConfig(CheckModel model, String param, OnRequestListener listener) {
        // A null or empty body fails with code -1 and the localized server-exception text.
        if (TextUtils.isEmpty(param)) {
            if (listener != null) {
                String msg = CommonMananger.getInstance().getContext()
                        .getString(com.m3839.sdk.common.R.string.hykb_common_server_exception);
                listener.loadFailure(-1, msg);
            }
            return;
        }

        try {
            CheckResultBean bean = new CheckResultBean();
            // Malformed JSON throws here and reaches the catch, which reports code -1 with the
            // exception message.
            JSONObject jsonObj = new JSONObject(param);
            bean.setCode(jsonObj.optInt("code"));
            bean.setMsg(jsonObj.optString("msg"));
            LogUtils.i(model.TAG, "code:" + bean.getCode() + ":" + bean.getMsg());

            CheckConfig data = new CheckConfig();
            bean.setData(data);
            JSONObject dataObj = jsonObj.optJSONObject("data");
            // Only code 1000 calls loadSuccess; any other code is a failure with the server's msg.
            switch (bean.getCode()) {
                case 1000:
                    // If the response has no data object, dataObj is null and parse throws, and
                    // the catch turns that into a -1 failure.
                    data.parse(dataObj);
                    if (listener != null) {
                        listener.loadSuccess(bean);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.loadFailure(bean.getCode(), bean.getMsg());
                    }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }

    @Override
    public final void requestCheckConfig(OnRequestListener listener) {
        // The path is relative, and the loader resolves it against the host it was given in the
        // constructor.
        String url = "game/forceSdk/getCheckConfig";
        loader.requestPost(url, CheckRequestParams.getParams(), CheckRequestParams.getExtraParams(),
                new CheckConfigCallback(this, listener));
    }
}
