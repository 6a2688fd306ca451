/*
 * Shows a full-screen splash image and, after a fixed delay, finishes itself and starts the
 * activity whose class name arrives in the launching Intent under
 * HookUtil.EXTRA_LAUNCHER_ACTIVITY. initView chooses the background colour and image from the
 * screen orientation and FNConfigHaoYouKB.nativeSplashStyle, and it sets cutout and immersive
 * flags. The Back key is swallowed while the splash is shown, and any launch error is only logged.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.SharePrefUtils;

/**
 * HaoYouKB平台专用启动Activity
 * 核心流程：显示启动页 → 2秒后启动下一个Activity（策略Activity或Hook的Activity）
 */
public class FNSplashActivity extends Activity {

    private static final String TAG = "FNSplashActivity";
    /**
     * Delay in milliseconds before the splash closes, passed to postDelayed in onCreate.
     */
    private static final int SPLASH_DISPLAY_LENGTH = 2000; // 显示2秒钟
    private static final int SPLASH_REQUEST_CODE = 4399;

    private FrameLayout splashLayout;
    private ImageView splashImageView;

    /**
     * 按名称和类型获取资源ID
     */
    private int getId(String name, String type) {
        // Resources are looked up by name at runtime; a missing name gives 0.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        splashLayout = findViewById(getId("fn_splash_layout", "id"));
        splashImageView = findViewById(getId("fn_splash_image", "id"));

        // Only landscape and portrait are handled; any other value leaves the layout's default
        // background and image.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (FNConfigHaoYouKB.nativeSplashStyle == 0) {
                splashLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                splashImageView.setImageResource(getId("fn_splash_land", "drawable"));
            } else {
                splashLayout.setBackgroundColor(Color.parseColor("#000000"));
                splashImageView.setImageResource(getId("fn_splash_land_dark", "drawable"));
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (FNConfigHaoYouKB.nativeSplashStyle == 0) {
                splashLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                splashLayout.setBackgroundColor(Color.parseColor("#000000"));
            }

            splashImageView.setImageResource(getId("fn_splash_port", "drawable"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // From Android 9 the window may extend into the short-edge display cutout.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the status and navigation bars. With the sticky flag, a swipe shows them only
            // briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        SsjjFNSDK.getInstance().invoke(this, "adaptCutout", null, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarded only when the SDK reports support for this function name.
        if (SsjjFNSDK.getInstance().isSurportFunc("onAttachedToWindow")) {
            SsjjFNSDK.getInstance().invoke(this, "onAttachedToWindow", null, null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "FNSplashActivity onCreate started");

        // 1.隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 2.设置启动页面布局（关键步骤，显示启动图片）
        setContentView(getId("fn_activity_splash", "layout"));

        // Must come after setContentView, because findViewById needs the inflated layout.
        initView();


        // 打印Intent参数
        Log.i(TAG, "Intent extras: " + getIntent().getExtras());

        // 获取传递的参数
        boolean isPolicyHook = getIntent().getBooleanExtra("policy_activity_hook", false);
        // Read here only for logging; the delayed task reads the same extra again from
        // getIntent().
        String hookedActivity = getIntent().getStringExtra(HookUtil.EXTRA_LAUNCHER_ACTIVITY);
        String policyActivityName = getIntent().getStringExtra("policy_activity_name");

        Log.i(TAG, "isPolicyHook: " + isPolicyHook);
        Log.i(TAG, "hookedActivity: " + hookedActivity);
        Log.i(TAG, "policyActivityName: " + policyActivityName);

        // 3.延迟结束启动页面并启动下一个Activity（关键步骤）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 2000 ms later, because the Handler was created in
                // onCreate on that thread's looper.
                Log.i(TAG, "Starting to launch next activity");
                // 结束启动页面自己
                finish();
                // 关闭Activity切换动画
                overridePendingTransition(0, 0);

                try {
                    // 4.获取Hook的原应用启动Activity名称（用于后续跳转）
                    String launcherActivity = getIntent().getStringExtra(HookUtil.EXTRA_LAUNCHER_ACTIVITY);
                    
                    // 5.读取权限弹窗标记（结果未使用，策略页面分支当前关闭）
                    SharePrefUtils.getBooleanParam(FNSplashActivity.this, "fn_sp_permission", "fn_has_show_per_dialog", false);

                    if (isPolicyHook && 1 == 0) {
                        // 6.启动策略Activity（隐私政策Activity）
                        String policyActivityClass = "com.lanvelor.fnsdk.tool.privacy_policy.FNPolicyActivity";
                        Log.i(TAG, "Launching policy activity: " + policyActivityClass);
                        
                        Intent intent = new Intent();
                        // 7.传递Hook原应用Activity参数
                        intent.putExtra(HookUtil.EXTRA_LAUNCHER_ACTIVITY, launcherActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(FNSplashActivity.this, Class.forName(policyActivityClass));
                        startActivity(intent);
                        
                        // 关闭Activity切换动画
                        overridePendingTransition(0, 0);
                        Log.i(TAG, "Policy activity launched successfully");
                    } else {
                        // 8.直接启动原应用Activity
                        Log.i(TAG, "Launching activity: " + launcherActivity);
                        
                        Intent intent = new Intent();
                        // If the extra is missing, Class.forName(null) throws
                        // NullPointerException; an unknown name throws ClassNotFoundException.
                        // Both are caught below.
                        intent.setClass(FNSplashActivity.this, Class.forName(launcherActivity));
                        // Together with overridePendingTransition(0, 0) this keeps the switch from
                        // the splash free of animation.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        
                        // 关闭Activity切换动画
                        overridePendingTransition(0, 0);
                        Log.i(TAG, "Activity launched successfully");
                    }

                } catch (Throwable th) {
                    // The splash has already called finish, so on this path it closes without
                    // starting another activity.
                    Log.e(TAG, "Error launching activity: " + th.getMessage());
                    th.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * 按键拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the user cannot leave during the delay; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
