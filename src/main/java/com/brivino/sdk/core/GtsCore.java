/*
 * Keeps the options and activity in static fields that the rest of the library reads for request
 * params, headers and preferences. A volatile inited flag is set to true only in the success
 * callback of the init request.
 */
package com.brivino.sdk.core;

import android.app.Activity;

import com.brivino.sdk.core.listener.GtsInitListener;

/**
 * Entry of the GTS library: init fetches the game's init data from the GTS server; the other
 * modules (codes, stat) work only once it has succeeded.
 */
public final class GtsCore {

    public static GtsCoreOptions options;
    private static Activity activity;
    private static volatile boolean inited;

    private GtsCore() {
    }

    /** A new init (even a failing one) replaces the earlier state: until it succeeds, isInited is false. */
    public static void init(Activity activity, GtsCoreOptions options, GtsInitListener listener) {
        GtsCore.activity = activity;
        GtsCore.options = options;
        // Reset before the request, so modules refuse work while a new init is in flight.
        inited = false;
        GlobalManager.getInstance().init(activity);
        InitManager.getInstance().requestInit(new GtsInitListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }

            @Override
            public void onSucceed() {
                // Set before the listener is told, so a listener that calls GtsCode inside
                // onSucceed already sees isInited as true.
                inited = true;
                if (listener != null) {
                    listener.onSucceed();
                }
            }
        });
    }

    public static boolean isInited() {
        return inited;
    }

    public static Activity getActivity() {
        return activity;
    }
}
