/*
 * Stores the init activity statically and sets up the server hosts and CommonManager. openSupport
 * later uses that activity to launch SupportWebActivity with the uid stored in CommonManager.
 */
package com.brivino.sdk.support;

import android.app.Activity;
import android.content.Intent;

import com.brivino.sdk.common.CommonManager;
import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.support.ui.SupportWebActivity;

/** The support (customer service) page: initSDK once, then openSupport for a user. */
public final class GtsSupport {

    private static Activity activity;

    private GtsSupport() {
    }

    public static void initSDK(Activity activity, String gameId, int orientation, String channel, String secret) {
        GtsSupport.activity = activity;
        GlobalManager.getInstance().init(activity);
        CommonManager.getInstance().init(gameId, orientation);
    }

    /** Throws IllegalStateException before initSDK. */
    public static void openSupport(String uid) {
        if (activity == null) {
            throw new IllegalStateException("GtsSupport.initSDK has not been called");
        }
        // The uid is stored before the start, so the page's bridge can read it through getUid once
        // it has loaded.
        CommonManager.getInstance().setUid(uid);
        activity.startActivity(new Intent(activity, SupportWebActivity.class));
    }
}
