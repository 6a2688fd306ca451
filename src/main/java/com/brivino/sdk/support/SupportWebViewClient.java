/*
 * WebView client that logs page completion and load errors under the SupportWebActivity tag and
 * cancels any load that hits a certificate error.
 */
package com.brivino.sdk.support;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.common.util.LogUtils;

public final class SupportWebViewClient extends WebViewClient {

    public SupportWebViewClient() {
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogUtils.i("SupportWebActivity", "onPageFinished url:" + url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // getErrorCode and getDescription exist from API 23; below that, the error's toString is
        // logged instead. A null error is replaced by a fixed fallback text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.i("SupportWebActivity", "onReceivedError：request = " + webResourceRequest.getUrl() + " - " + ("error" + (webResourceError != null ? webResourceError.getErrorCode() + "-" + webResourceError.getDescription() : "网页加载失败")));
            return;
        }
        LogUtils.i("SupportWebActivity", "onReceivedError：" + ("error" + (webResourceError != null ? webResourceError.toString() : "网页加载失败")));
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every SSL error cancels the load, with no exception made for any certificate.
        sslErrorHandler.cancel();
    }
}
