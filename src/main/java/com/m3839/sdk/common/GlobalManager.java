/*
 * Process-wide holder of the server config and the shared request headers. The config is built
 * lazily under the lock, so ApiConfigOnline reads its resources only once asked for, after
 * CommonMananger.init, and concurrent callers still get one instance.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.env.ApiConfigOnline;
import com.m3839.sdk.common.env.IApiConfig;

import java.util.Map;

/**
 * The server settings (which {@link IApiConfig}) and the headers every HYKB request carries.
 */
public final class GlobalManager {

    private static final GlobalManager INSTANCE = new GlobalManager();

    private IApiConfig apiConfig;

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    /** The online config unless one was set; its hosts are read when first asked for. */
    public synchronized IApiConfig getApiConfig() {
        if (apiConfig == null) {
            apiConfig = new ApiConfigOnline();
        }
        return apiConfig;
    }

    public synchronized void setApiConfig(IApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void handlerApiHeader(Map<String, Object> headers) {
        // put replaces any gameId already in the map.
        headers.put("gameId", CommonMananger.getInstance().getGameId());
    }
}
