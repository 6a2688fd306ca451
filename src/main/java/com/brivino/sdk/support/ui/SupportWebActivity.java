/*
 * Hosts a full-screen, transparent WebView that loads the support page for the current game and
 * acts as that page's native side. The page reaches the activity through SupportJsBridge, which
 * gets this activity both as its host and as its close listener. The chrome client is also built
 * with this activity. Picked files come back through onActivityResult and go to the pending
 * filePathCallback. Image-permission outcomes are pushed back into the page as a JavaScript call.
 */
package com.brivino.sdk.support.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.brivino.sdk.common.CommonManager;
import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.common.R;
import com.m3839.sdk.common.util.LogUtils;
import com.brivino.sdk.common.util.PermissionUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.brivino.sdk.support.SupportChromeClient;
import com.brivino.sdk.support.SupportJsBridge;
import com.brivino.sdk.support.SupportWebCloseListener;
import com.brivino.sdk.support.SupportWebViewClient;

public class SupportWebActivity extends Activity implements SupportWebCloseListener {
    private static final String TAG = "SupportWebActivity";
    public WebView webView;
    /**
     * Pending file-chooser callback, never assigned here; cancelFileChooser and onActivityResult
     * each answer it once and then clear it, so a later result cannot reach a stale callback.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the game's configured orientation so the page opens the same way round as the game.
        setRequestedOrientation(CommonManager.getInstance().getOrientation());

        setContentView(R.layout.gts_common_web_layout);
        // Hides both status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly without leaving the mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        webView = findViewById(R.id.common_web_webView);
        WebUtils.setWebSettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // The transparent colour and a zero-alpha background together let whatever is behind the
        // WebView show through.
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        SupportChromeClient webChromeClient = new SupportChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new SupportWebViewClient());

        SupportJsBridge jsBridge = new SupportJsBridge(this, this);
        // The page's script reaches the bridge under the name "SupportJsInterface", so renaming it
        // breaks the page side.
        webView.addJavascriptInterface(jsBridge, "SupportJsInterface");

        String host = GlobalManager.getInstance().getApiConfig().apiSupportWebHost().currentHost;
        String path = "n/hykb/fkzx/index.php";
        // The path has no leading slash, so the host must end with one; the result is host +
        // "n/hykb/fkzx/index.php?game_id=" + the game id.
        String url = host + path + "?game_id=" + CommonManager.getInstance().getGameId();
        LogUtils.i(TAG, "url:" + url);
        webView.loadUrl(url);
    }

    public final void cancelFileChooser() {
        if (filePathCallback != null) {
            // An empty array answers the page's file input as "nothing chosen" instead of leaving
            // it waiting; clearing afterwards ensures the callback gets only one value.
            filePathCallback.onReceiveValue(new Uri[0]);
            filePathCallback = null;
        }
    }

    public final void requestImagePermission() {
        // API 34 and up asks for READ_MEDIA_IMAGES plus READ_MEDIA_VISUAL_USER_SELECTED so partial
        // photo access can be granted, API 33 asks for READ_MEDIA_IMAGES only, and older versions
        // ask for READ_EXTERNAL_STORAGE; all use code 1000, which onRequestPermissionsResult
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
            ActivityCompat.requestPermissions(this, permissions, 1000);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            ActivityCompat.requestPermissions(this, permissions, 1000);
        } else {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1000);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 2000 are routed to the file callback.
        if (requestCode == 2000) {
            if (filePathCallback != null) {
                // Stays null unless the result is RESULT_OK, so a cancelled pick is reported to
                // the page as null.
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // A multi-select result arrives as ClipData with one Uri per item.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                                LogUtils.i(TAG, "Image Path: " + results[i].getPath());
                            }
                        }
                        // A single pick carries its Uri in the data string; when present it
                        // replaces the ClipData list with a one-element array.
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                            LogUtils.i(TAG, "Image Path length: 1");
                        }
                    } else {
                        // RESULT_OK with no Intent gives an empty array rather than null.
                        results = new Uri[0];
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // Re-checks the permission through PermissionUtils instead of reading grantResults,
            // then calls the page's function with a boolean literal, e.g.
            // "javascript:callbackImagePermission(true)".
            webView.loadUrl("javascript:callbackImagePermission(" + PermissionUtils.hasImagePermission(this) + ")");
        }
    }

    @Override
    public final void onClose() {
        // Reached through SupportWebCloseListener, which the bridge holds, so the page can close
        // the activity.
        finish();
    }

}
