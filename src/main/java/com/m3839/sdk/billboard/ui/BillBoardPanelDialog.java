/*
 * Shows a full-screen, transparent dialog that hosts a WebView loading the notice page from the
 * SDK API host. initView binds the WebView from the layout. initUI then records the show time in
 * BillBoardCache, configures the WebView, attaches a JavaScript bridge named "billboard" with this
 * dialog as its callback, and loads a URL carrying the game id and screen orientation. setSystemUi
 * and onStart hide the system bars and stretch the window over the whole screen with a light dim.
 */
package com.m3839.sdk.billboard.ui;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.billboard.BillBoardBridge;
import com.m3839.sdk.billboard.BillBoardCache;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.env.IApiConfig;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.WebUtils;

/**
 * <pre>
 *     desc   : 公告展示悬浮面板
 * </pre>
 */
public class BillBoardPanelDialog extends AbstractBlankDialog implements BillBoardBridge.BillBoardCallback {

    /**
     * Bound in initView and used throughout initUI, so initView must have run before initUI
     * touches it.
     */
    public WebView webView;

    public BillBoardPanelListener panelListener;

    public final void setPanelListener(BillBoardPanelListener listener) {
        this.panelListener = listener;
    }

    @Override
    public final int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The cast assumes the view with this id in the web layout is a WebView.
        webView = (WebView) findViewById(R.id.common_dialog_web_webView);
    }

    @Override
    public final void initUI() {
        super.initUI();

        // 记录时间
        BillBoardCache.saveBillBoardTime(getActivity(), System.currentTimeMillis());

        // 初始化WebSettings
        WebUtils.setWebSettings(webView);

        // 设置背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Setting the background drawable's alpha to zero, on top of the transparent color, lets
        // the dialog's dim show through wherever the page paints nothing.
        webView.getBackground().setAlpha(0);

        // Only console output is acted on here: both the older three-argument callback and the
        // ConsoleMessage callback log the message, then defer to the default handling.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.i(TAG, "onConsoleMessage message = " + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.i(TAG, "onConsoleMessage consoleMessage = " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i(TAG, "onPageFinished url:" + url);
            }

            // Any certificate error cancels the load instead of proceeding, so the notice page
            // does not show over a connection that failed validation.
            @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // getErrorCode and getDescription need API 23, so older devices log only the
                // error's toString.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0
                    LogUtils.i(TAG, "onReceivedError：request = " + request.getUrl() + " - error"
                            + (error != null ? (error.getErrorCode() + "-" + error.getDescription()) : "网页加载失败"));
                } else {
                    LogUtils.i(TAG, "onReceivedError：error" + (error != null ? error.toString() : "网页加载失败"));
                }
            }

        });

        // 设置交互接口
        webView.addJavascriptInterface(new BillBoardBridge(getActivity(), this), "billboard");

        // 加载网页
        IApiConfig apiConfig = GlobalManager.getInstance().getApiConfig();
        // currentHost is joined to the path with no separator, so it must already end with a
        // slash.
        String baseUrl = apiConfig.apiSDK3839Host().currentHost;
        // The online-test config puts an extra online-test/ path segment in front of the same
        // notice page.
        if (apiConfig instanceof ApiConfigOnlineTest) {
            baseUrl = baseUrl + "online-test/notice-static/index.html";
        } else {
            baseUrl = baseUrl + "notice-static/index.html";
        }
        // 参数
        String url = baseUrl + "?gameId=" + CommonMananger.getInstance().getGameId()
                + "&orientation=" + CommonMananger.getInstance().getOrientation()
                + "&version=1.0.1.0";

        LogUtils.i(TAG, "url:" + url);
        // Loading comes last so the clients and the billboard bridge are attached before the
        // page's first request and scripts run.
        webView.loadUrl(url);
    }

    @Override
    public final int getBackground() {
        return Color.TRANSPARENT;
    }

    /**
     * IMMERSIVE_STICKY hides the bars again after a user swipe reveals them briefly, and it only
     * has effect together with HIDE_NAVIGATION or FULLSCREEN, both of which are set here.
     */
    @Override
    public final void setSystemUi() {
        // 设置沉浸式状态栏，并隐藏导航栏
        getDialog().getWindow().getDecorView()
                .setSystemUiVisibility(
                        // 保持全屏和隐藏导航栏的状态
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                // 隐藏导航栏
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                // 清除状态栏，隐藏状态栏的高度和内容
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                // 布局延伸到导航栏区域
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                );
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The window setup follows super.onStart. MATCH_PARENT in both directions plus
        // FLAG_FULLSCREEN makes the WebView cover the screen, and a dim amount of 0.1 darkens the
        // content behind by a tenth.
        if (getDialog() != null) {
            // 设置为全屏宽度
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设定透明度(1.0f 完全不透明， 0.0f 表示完全透明)
            getDialog().getWindow().setDimAmount(0.1f);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
