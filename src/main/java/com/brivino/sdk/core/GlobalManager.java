/*
 * Holds a lazily built ApiConfig whose two ApiHost objects are shared by every HttpLoader. Because
 * currentHost is a public mutable field read at each request, changing it on these shared objects
 * affects all later requests. getApiConfig returns null until init has run.
 */
package com.brivino.sdk.core;

import android.content.Context;

/**
 * The GTS library's server addresses: string resources (gts_apiGtsHost, gts_apiSupportWebHost)
 * read by name the first time a context is given.
 */
public final class GlobalManager {

    private static final GlobalManager INSTANCE = new GlobalManager();
    private ApiConfig apiConfig;

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    /** Only the first call reads the settings; the hosts handed out stay the same objects. */
    public synchronized void init(Context context) {
        // The synchronized check-then-create keeps two concurrent init calls from building two
        // configs.
        if (apiConfig == null) {
            apiConfig = new ApiConfig(context);
        }
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public static final class ApiConfig {
        private final ApiHost gtsHost;
        private final ApiHost supportWebHost;

        ApiConfig(Context context) {
            gtsHost = new ApiHost(read(context, "gts_apiGtsHost"));
            supportWebHost = new ApiHost(read(context, "gts_apiSupportWebHost"));
        }

        private static String read(Context context, String name) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            // A missing resource gives an empty host rather than an exception; HttpLoader then
            // fails to parse the URL and reports 110001.
            return id > 0 ? context.getResources().getString(id).trim() : "";
        }

        public ApiHost apiGtsHost() {
            return gtsHost;
        }

        public ApiHost apiSupportWebHost() {
            return supportWebHost;
        }
    }

    public static final class ApiHost {
        public String currentHost;

        ApiHost(String currentHost) {
            this.currentHost = currentHost;
        }
    }
}
