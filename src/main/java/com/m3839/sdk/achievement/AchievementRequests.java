/*
 * Builds the parts of achievement requests: a header map, signed parameter maps for the init and
 * increment endpoints, and the achievement page URL. Both parameter builders take the same steps.
 * They read the user id and game id, take the current time in milliseconds once, and sign game id,
 * user id, endpoint path and that time together. The header map is handed to GlobalManager to add
 * its own entries before it is returned.
 */
package com.m3839.sdk.achievement;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.env.IApiConfig;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

/**
 * 成就贴统一请求接口
 */
public final class AchievementRequests {
    /**
     * 处理请求头
     */
    public static HashMap<String, Object> buildHeaders() {
        HashMap<String, Object> headers = new HashMap<>();
        String uid = SharedDataUtil.getUserState();
        // The KBU header is added only when a user state is stored, encoded with
        // EncryptHelper.b64Encode.
        if (!TextUtils.isEmpty(uid)) {
            headers.put("KBU", EncryptHelper.b64Encode(uid));
        }
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.0.0.0");
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }

    /**
     * 构建初始化参数
     */
    public static HashMap<String, Object> buildInitParams() {
        String userId = SharedDataUtil.getUserId();
        String gameId = CommonMananger.getInstance().getGameId();
        // The time is read once and used both in the signature and in the map, so the sent time
        // always matches the signed time.
        long currTime = System.currentTimeMillis();
        String path = "achievement/achievement/init";
        // The user id enters the signature but is not put into the map itself.
        String sign = VerifyUtils.getVerifySign(gameId, userId, path, String.valueOf(currTime), "SIGN_KEY_PLACEHOLDER");
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", gameId); // 游戏id

        map.put("time", currTime); // 毫秒时间戳
        map.put("sign", sign);     // 签名
        return map;
    }

    /**
     * 构建完成进度更新参数
     *
     * @param step    进度值
     * @param extraId 成就唯一id
     */
    public static HashMap<String, Object> buildIncrementParams(int step, String extraId) {
        String userId = SharedDataUtil.getUserId();
        String gameId = CommonMananger.getInstance().getGameId();
        long currTime = System.currentTimeMillis();
        // The endpoint path is part of the signature, so an init signature does not match an
        // increment request.
        String path = "achievement/achievement/increment";
        String sign = VerifyUtils.getVerifySign(gameId, userId, path, String.valueOf(currTime), "SIGN_KEY_PLACEHOLDER");
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", gameId); // 游戏id

        map.put("time", currTime); // 毫秒时间戳
        map.put("sign", sign);     // 签名

        map.put("extralId", extraId); // 成就id
        map.put("step", step);        // 进度
        return map;
    }

    /**
     * 构建Url
     */
    public static String buildUrl() {
        IApiConfig apiConfig = GlobalManager.getInstance().getApiConfig();
        String pageUrl;
        // An online-test configuration puts the page under an "online-test/" prefix on the same
        // host.
        if (apiConfig instanceof ApiConfigOnlineTest) {
            pageUrl = apiConfig.apiSDK3839Host().currentHost + "online-test/achievement-static/index.html";
        } else {
            pageUrl = apiConfig.apiSDK3839Host().currentHost + "achievement-static/index.html";
        }
        String gameId = CommonMananger.getInstance().getGameId();
        int orientation = CommonMananger.getInstance().getOrientation();
        // For example, game id 100 and orientation 1 give
        // "...index.html?gameId=100&orientation=1"; the values are appended without URL encoding.
        return pageUrl + "?gameId=" + gameId + "&orientation=" + orientation;
    }
}
