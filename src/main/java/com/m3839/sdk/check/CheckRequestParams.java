/*
 * Builds new maps on every call, so callers may change them freely. Both read CommonMananger, so
 * its init must have run; before it the context is null and getParams throws NullPointerException.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;
import java.util.Map;

/** What the check config request sends: the form params and the headers. */
public final class CheckRequestParams {

    private CheckRequestParams() {
    }

    public static Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        return params;
    }

    public static Map<String, Object> getExtraParams() {
        Map<String, Object> headers = new HashMap<>();
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }
}
