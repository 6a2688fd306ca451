/*
 * Reads both hosts once, in the field initialisers, when the config is constructed. Each string
 * resource is looked up by name in the app's own package, so the host app supplies the values;
 * CommonMananger.init must have run first.
 */
package com.m3839.sdk.common.env;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;

/**
 * The config used by default: the hosts are string-resource settings (hykb_apiSDK3839Host,
 * hykb_apiHykbDLCHost), read by name from the context given to the HYKB init.
 */
public class ApiConfigOnline implements IApiConfig {

    private final ApiHost sdk3839Host = new ApiHost(setting("hykb_apiSDK3839Host"));
    private final ApiHost dlcHost = new ApiHost(setting("hykb_apiHykbDLCHost"));

    private static String setting(String name) {
        Context context = CommonMananger.getInstance().getContext();
        // getIdentifier returns 0 for a missing resource, and getString(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id).trim();
    }

    @Override
    public ApiHost apiSDK3839Host() {
        return sdk3839Host;
    }

    @Override
    public ApiHost apiHykbDLCHost() {
        return dlcHost;
    }
}
