/*
 * Chrome client for the WebView of SupportWebActivity. It logs JavaScript console output and
 * answers file-chooser requests by opening the system image picker. The pending ValueCallback is
 * stored in the activity's filePathCallback field, and the picker is started for a result with
 * request code 2000, so the activity's result handling has to deliver the chosen files to that
 * callback.
 */
package com.brivino.sdk.support;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.m3839.sdk.common.util.LogUtils;
import com.brivino.sdk.support.ui.SupportWebActivity;

public final class SupportChromeClient extends WebChromeClient {

    public final SupportWebActivity activity;

    public SupportChromeClient(SupportWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
        LogUtils.i("SupportWebActivity", "onConsoleMessage message = " + message);
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtils.i("SupportWebActivity", "onConsoleMessage consoleMessage = " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Runs before the new callback overwrites filePathCallback.
        this.activity.cancelFileChooser();
        this.activity.filePathCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        this.activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 2000);
        // Returning true tells WebView that the request is handled here, so the stored callback
        // must later receive a value, even null.
        return true;
    }
}
