/*
 * Applies one fixed set of WebView settings to a given view.
 */
package com.m3839.sdk.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebUtils {

    private WebUtils() {
    }

    /** The settings the HYKB and GTS pages need: scripts (their bridges) and DOM storage on, page fitted to the view. */
    public static void setWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixing text zoom at 100 keeps the system font-size setting from rescaling page text.
        settings.setTextZoom(100);
    }
}
