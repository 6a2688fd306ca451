/*
 * Shows the achievement web page in a blank dialog, with a JavaScript bridge named achievement
 * through which the page reports back to this dialog as its BillBoardCallback.
 */
package com.m3839.sdk.achievement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.billboard.BillBoardBridge;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.WebUtils;

/** The achievement page (AchievementRequests.buildUrl) in a web dialog; the page closes it. */
public class AchievementPanelDialog extends AbstractBlankDialog implements BillBoardBridge.BillBoardCallback {

    @Override
    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public void initUI() {
        WebView webView = (WebView) findViewById(R.id.common_dialog_web_webView);
        WebUtils.setWebSettings(webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, because an interface added with addJavascriptInterface is
        // only visible from the next page load.
        webView.addJavascriptInterface(new BillBoardBridge(getActivity(), this), "achievement");
        webView.loadUrl(AchievementRequests.buildUrl());
    }
}
