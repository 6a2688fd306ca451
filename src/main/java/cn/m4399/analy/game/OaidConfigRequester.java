/*
 * Posts an OAID certificate config request to the SDK url plus "getOaConfig", using newResponse as
 * the factory for response objects.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.extend.AnalyticsExtendCallback;

import java.net.URL;

public final class OaidConfigRequester {
    public final GameAnalyticsExtend extend;

    public OaidConfigRequester(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");

        extend = gameAnalyticsExtend;
    }

    public static final OaidConfigResponse newResponse() {
        return new OaidConfigResponse();
    }

    public final void requestOaConfig(OaidConfigRequest oaidConfigRequest, AnalyticsExtendCallback callback) {
        NullChecks.throwParamNull(callback, "callback");

        // Failures while building the URL or starting the post, such as a MalformedURLException,
        // reach the callback with a null result instead of being thrown.
        try {
            extend.getHttpClient().post(
                    new URL(extend.getSdkUrl() + "getOaConfig"),
                    oaidConfigRequest,
                    OaidConfigRequester::newResponse,
                    callback
            );
        } catch (Exception exception) {
            callback.onCallback(exception, null);
        }
    }
}
