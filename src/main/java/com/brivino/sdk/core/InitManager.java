/*
 * Singleton that sends GET /sdk/init to the gts host, with gameId and channel as query params plus
 * the common headers. On success it stores the parsed InitData before telling the listener.
 * getInitData is null until the first success, and a later failure keeps the earlier data.
 */
package com.brivino.sdk.core;

import com.brivino.sdk.core.bean.InitData;
import com.brivino.sdk.core.http.listener.DataRequestListener;
import com.brivino.sdk.core.http.loader.HttpLoader;
import com.brivino.sdk.core.listener.GtsInitListener;
import com.brivino.sdk.core.mvp.model.CommonApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Fetches and holds the game's init data (game info, platform settings) from the GTS server. */
public final class InitManager {

    private static final InitManager INSTANCE = new InitManager();
    private InitData initData;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public InitData getInitData() {
        return initData;
    }

    void requestInit(GtsInitListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // Reads GtsCore.options, so this must run after GtsCore.init has set them.
        params.put("gameId", GtsCore.options.getGameId());
        params.put("channel", GtsCore.options.getChannel());
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiGtsHost()).requestGet(
                "/sdk/init", params, CommonApiHelper.getCommonHeader(), new DataRequestListener() {
                    @Override
                    public void onData(JSONObject data) throws JSONException {
                        // If parse throws because the game or platform object is missing,
                        // DataRequestListener turns that into onError 110003, and initData stays
                        // unchanged.
                        initData = InitData.parse(data);
                        listener.onSucceed();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.onFailed(code, msg);
                    }
                });
    }
}
