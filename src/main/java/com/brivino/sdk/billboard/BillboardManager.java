/*
 * Decides whether the GTS billboard may be used and asks the server for its notice state.
 * requestNotice checks GtsCore init and the billboardConfig switch, then GETs
 * /platform/billboard/notice with the game id and the saved read id. The answer or the error goes
 * back through the two listeners.
 */
package com.brivino.sdk.billboard;

import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.InitManager;
import com.brivino.sdk.core.http.listener.DataRequestListener;
import com.brivino.sdk.core.http.loader.HttpLoader;
import com.brivino.sdk.core.mvp.model.CommonApiHelper;
import com.brivino.sdk.core.util.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The GTS billboard's state: its switch in the init data (platform.billboardConfig.state 1) and
 * the newest notice id, asked from the GTS server with the id last shown on this device.
 */
public final class BillboardManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final BillboardManager INSTANCE = new BillboardManager();

    interface FailedListener {
        void onFailed(int code, String msg);
    }

    /** The server's answer on the notices: their newest id, and whether it is newer than readId. */
    interface NoticeListener {
        void onNotice(int newestId, boolean unread);
    }

    public static BillboardManager getInstance() {
        return INSTANCE;
    }

    /** False until GtsCore.init has succeeded. */
    public boolean isBillboardEnable() {
        if (!GtsCore.isInited()) {
            return false;
        }
        // For example, billboardConfig {"state":1} gives true. {"state":0}, a missing state or a
        // missing billboardConfig all give false, since optInt defaults to 0 and optJSONObject to
        // null.
        JSONObject config = InitManager.getInstance().getInitData().platform.dataJson.optJSONObject("billboardConfig");
        return config != null && config.optInt("state") == 1;
    }

    /** Fails with 100007 before GtsCore init, 220001 when the billboard is switched off. */
    void requestNotice(FailedListener failed, NoticeListener listener) {
        // This check comes first so that callers get 100007 rather than 220001, since
        // isBillboardEnable also returns false before init.
        if (!GtsCore.isInited()) {
            failed.onFailed(100007, "");
            return;
        }
        if (!isBillboardEnable()) {
            failed.onFailed(220001, "公告未开启");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", GtsCore.options.getGameId());
        // readId is the newestId that GtsBillboard saved when the page last opened, so the server
        // can tell whether a newer notice exists.
        params.put("readId", PreferencesUtils.getBillboardReadId());
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiGtsHost()).requestGet(
                "/platform/billboard/notice", params, CommonApiHelper.getCommonHeader(), new DataRequestListener() {
                    @Override
                    public void onData(JSONObject data) throws JSONException {
                        // Both fields are read with the strict getters, so an answer that lacks
                        // either one throws JSONException instead of reaching the listener.
                        listener.onNotice(data.getInt("newestId"), data.getBoolean("unread"));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        failed.onFailed(code, msg);
                    }
                });
    }
}
