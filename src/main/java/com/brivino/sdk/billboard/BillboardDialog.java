/*
 * Hosts the GTS notices web page. The constructor builds a WebView, registers this dialog as the
 * page's BillboardJsInterface object and loads the URL that GtsBillboard passes in.
 */
package com.brivino.sdk.billboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brivino.sdk.billboard.listener.GtsBillboardListener;
import com.brivino.sdk.common.R;
import com.m3839.sdk.common.util.WebUtils;

/**
 * The notices page in a full-screen dialog. The page closes it through BillboardJsInterface.close();
 * Back closes it too; either way the listener's onClose follows.
 */
final class BillboardDialog extends Dialog {

    private final Activity activity;

    BillboardDialog(Activity activity, String url, GtsBillboardListener listener) {
        // The theme is translucent, title-less and full-screen. Together with the WebView's
        // transparent background, it lets the activity show through any clear part of the page.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        setContentView(R.layout.gts_common_web_layout);
        WebView webView = findViewById(R.id.common_web_webView);
        WebUtils.setWebSettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page can call only the methods marked @JavascriptInterface, which here is just
        // close.
        webView.addJavascriptInterface(this, "BillboardJsInterface");
        setOnDismissListener(dialog -> listener.onClose());
        webView.loadUrl(url);
    }

    /** Called by the page, on WebView's thread. */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(this::dismiss);
    }
}
