/*
 * Exposes four methods to the page's script. close and the permission request hop to the UI
 * thread. The permission check and the uid are answered directly on the calling thread, since
 * neither needs the UI.
 */
package com.brivino.sdk.support;

import android.webkit.JavascriptInterface;

import com.brivino.sdk.common.CommonManager;
import com.brivino.sdk.common.util.PermissionUtils;
import com.brivino.sdk.support.ui.SupportWebActivity;

/**
 * The support page's SupportJsInterface. WebView calls these on its own thread, so what touches
 * the activity is posted to the UI thread.
 */
public final class SupportJsBridge {

    private final SupportWebActivity activity;
    private final SupportWebCloseListener closeListener;

    public SupportJsBridge(SupportWebActivity activity, SupportWebCloseListener closeListener) {
        this.activity = activity;
        this.closeListener = closeListener;
    }

    @JavascriptInterface
    public void close() {
        // closeListener is invoked on the UI thread, so it may finish the activity.
        activity.runOnUiThread(closeListener::onClose);
    }

    /** The answer comes back to the page's callbackImagePermission(granted). */
    @JavascriptInterface
    public void requestImagePermission() {
        activity.runOnUiThread(activity::requestImagePermission);
    }

    @JavascriptInterface
    public boolean hasImagePermission() {
        // Runs on WebView's thread and only queries permission state.
        return PermissionUtils.hasImagePermission(activity);
    }

    /** The user GtsSupport.openSupport was given. */
    @JavascriptInterface
    public String getUid() {
        return CommonManager.getInstance().getUid();
    }
}
