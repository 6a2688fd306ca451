package com.brivino.sdk.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebUtils {

    private WebUtils() {
    }

    /** The settings the GTS pages need: JavaScript (their bridge), DOM storage, page fitted to the view. */
    public static void setWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
    }
}
