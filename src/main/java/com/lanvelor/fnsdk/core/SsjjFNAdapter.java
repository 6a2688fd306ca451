/*
 * Base for the platform adapter; init does nothing unless a subclass overrides it.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * The platform adapter: the platform's account and SDK setup, run by SsjjFNSDK.init.
 */
public abstract class SsjjFNAdapter {
    public void init(Activity activity) {
    }
}
