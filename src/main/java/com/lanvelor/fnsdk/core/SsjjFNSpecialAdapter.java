/*
 * Contract for the platform's named functions: isSurportApi says which names invoke handles, and
 * init receives the plain adapter, which may be null.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * The platform's named functions, reached through SsjjFNSDK.invoke.
 */
public abstract class SsjjFNSpecialAdapter {

    public abstract boolean isSurportApi(String name);

    public abstract void init(Activity activity, SsjjFNAdapter adapter);

    public abstract void invoke(Activity activity, String name, SsjjFNParams params, SsjjFNListener listener);

    /**
     * Case-insensitive test of name against names; a null name matches nothing and an empty names
     * list gives false.
     */
    protected boolean isIn(String name, String... names) {
        if (name == null) {
            return false;
        }
        for (String item : names) {
            if (name.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }
}
