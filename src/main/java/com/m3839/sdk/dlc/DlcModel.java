/*
 * Builds and sends the network requests behind each DLC operation. Every operation first requests
 * "api/init/getTime" with an empty map and hands a ServerTimeRequest its own parameter map, its
 * endpoint path and an operation-specific callback that wraps the presenter's listener.
 * setGameInfo must run before any request, since gameId goes into every map and appKey is the
 * signing key and the source of the decryption key. signParams is the static helper that turns a
 * parameter map into a signature.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class DlcModel
        extends AbstractModel<DlcPresenterApi>
        implements DlcModelApi {

    /**
     * One loader per model, bound at construction to the DLC host taken from the global API
     * config.
     */
    public HttpLoader httpLoader;
    public String gameId;
    public String appKey;

    public DlcModel(DlcPresenterApi presenterApi) {
        super(presenterApi);
        httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbDLCHost());
    }

    /**
     * Returns the full app key; the presenter uses its first 16 characters for decryption, so a
     * key shorter than 16 makes substring throw inside the presenter's try.
     */
    @Override
    public String getKey() {
        return appKey;
    }

    @Override
    public void setGameInfo(String gameId, String apiKey) {
        this.gameId = gameId;
        appKey = apiKey;
    }

    @Override
    public void fetchConfig(OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Prefixing "" turns a null gameId into the text "null" rather than a null map value;
        // every field below is built the same way.
        params.put("gameId", "" + gameId);

        ConfigCallback callback = new ConfigCallback(this, listener);

        Map<String, Object> tempParams = new HashMap<>();
        // The time request itself carries no parameters; the map built above goes to
        // ServerTimeRequest together with the config path.
        httpLoader.requestGet("api/init/getTime", tempParams,
                new ServerTimeRequest(this, callback, params, "api/init/config"));
    }

    @Override
    public void activate(int dlcId, String code, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "" + gameId);
        // The user id is read when the request is made, so it reflects whatever user is stored at
        // that moment.
        params.put("userId", "" + SharedDataUtil.getUserId());
        params.put("barrier", "" + dlcId);
        params.put("code", "" + code);

        ActivationCallback callback = new ActivationCallback(this, listener);

        Map<String, Object> tempParams = new HashMap<>();
        httpLoader.requestGet("api/init/getTime", tempParams,
                new ServerTimeRequest(this, callback, params, "api/activation/active"));
    }

    @Override
    public void searchOrder(int dlcId, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "" + gameId);
        params.put("userId", "" + SharedDataUtil.getUserId());
        params.put("barrier", "" + dlcId);

        BarrierSearchCallback callback = new BarrierSearchCallback(this, listener);

        Map<String, Object> tempParams = new HashMap<>();
        httpLoader.requestGet("api/init/getTime", tempParams,
                new ServerTimeRequest(this, callback, params, "api/order/search"));
    }

    @Override
    public void requestOrderId(int dlcId, String price, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "" + gameId);
        params.put("userId", "" + SharedDataUtil.getUserId());
        // The price is "" when purchase found no matching SKU in the init list.
        params.put("price", "" + price);
        params.put("barrier", "" + dlcId);

        OrderIdCallback callback = new OrderIdCallback(this, listener);

        Map<String, Object> tempParams = new HashMap<>();
        httpLoader.requestGet("api/init/getTime", tempParams,
                new ServerTimeRequest(this, callback, params, "api/order/getOrderId"));
    }

    @Override
    public void fetchRecords(OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "" + gameId);
        params.put("userId", "" + SharedDataUtil.getUserId());

        RecordsCallback callback = new RecordsCallback(this, listener);

        Map<String, Object> tempParams = new HashMap<>();
        httpLoader.requestGet("api/init/getTime", tempParams,
                new ServerTimeRequest(this, callback, params, "api/order/records"));
    }

    // MD5 over the key-sorted "key=value" pairs followed by the app key.
    public static String signParams(DlcModel model, Map<String, String> baseRequestParams) {
        // The TreeMap sorts keys in natural String order, so the result does not depend on HashMap
        // iteration order. Pairs are joined with no separator. Example: {userId=7, gameId=12}
        // gives "gameId=12userId=7", then the app key is appended and the whole string is hashed.
        TreeMap<String, String> paramsTree = new TreeMap<>(baseRequestParams);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsTree.entrySet()) {
            // Every pair is logged, and so is the joined string before the key is appended.
            LogUtils.i(model.TAG, "=================" + entry.getKey() + ":" + entry.getValue());
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        LogUtils.i(model.TAG, "=====拼接====" + sb.toString());
        sb.append(model.appKey);
        return Md5Utils.md5(sb.toString());
    }
}
