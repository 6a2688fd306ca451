/*
 * Exposes close() to a panel's page script; the call is passed to the UI thread, where the panel
 * dismisses itself.
 */
package com.m3839.sdk.billboard;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** The JS interface of a HYKB panel page: the page closes its panel. */
public final class BillBoardBridge {

    /** The panel: a DialogFragment answers this with its own method. */
    public interface BillBoardCallback {
        void dismissAllowingStateLoss();
    }

    private final Activity activity;
    private final BillBoardCallback callback;

    public BillBoardBridge(Activity activity, BillBoardCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Called by the page (on a WebView thread): closes the panel on the UI thread. */
    @JavascriptInterface
    public void close() {
        // Dismissing without the state-loss check avoids IllegalStateException when the activity
        // has already saved its instance state.
        activity.runOnUiThread(callback::dismissAllowingStateLoss);
    }
}
