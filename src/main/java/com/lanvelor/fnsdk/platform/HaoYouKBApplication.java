/*
 * Application subclass that installs MultiDex by reflection and calls HookUtil.hookLaunchActivity
 * when the native splash is enabled. It also keeps a static list of live activities. The lifecycle
 * callbacks registered in onCreate add each activity once when it starts and remove it when it is
 * destroyed. finishAllActivity can therefore close every activity started since then and not yet
 * destroyed.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.FNSDKLIbApplication;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.lanvelor.fnsdk.core.util.SharePrefUtils;

import java.util.ArrayList;

/**
 * HaoYouKB平台Application类
 * 支持多Dex和Activity生命周期管理
 */
public class HaoYouKBApplication extends FNSDKLIbApplication {

    public static FNAdapterHaoYouKB mAdapter;
    /**
     * Holds every started activity, each once.
     */
    static ArrayList<Activity> mActivityList = new ArrayList<>();
    
    /**
     * finish only requests the close; onDestroy, and so the removal from the list, comes later
     * through the lifecycle callbacks, not during this loop.
     */
    public static void finishAllActivity() {
        if (mActivityList != null && mActivityList.size() > 0) {
            for (Activity activity : mActivityList) {
                activity.finish();
            }
        }
    }

    /**
     * Activity生命周期回调
     */
    private ActivityLifecycleCallbacks mCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.i("删除一个activity" + activity.getLocalClassName());
            // Removal happens only on destroy, so stopped activities stay listed until they are
            // destroyed.
            mActivityList.remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The contains check keeps an activity that restarts after being stopped from being
            // added twice.
            if (!mActivityList.contains(activity)) mActivityList.add(activity);
            LogUtil.i("添加一个activity" + activity.getLocalClassName() + mActivityList.size());
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    private void installMultiDex() {
        try {
            // If the multidex class is not on the classpath, forName throws; the catch below logs
            // it, and startup continues without the install.
            Class<?> multiDexClazz = Class.forName("android.support.multidex.MultiDex");
            RefUtil.invokeStatic(multiDexClazz, "install", new Class<?>[]{Context.class}, new Object[]{this});
            LogUtil.log("==MultiDex install==");
        } catch (Throwable th) {
            LogUtil.i("MultiDex install fail");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SharePrefUtils.getBooleanParam(base, "fn_sp_permission", "fn_has_show_per_dialog", false);
        
        // The hook is installed in attachBaseContext, before onCreate and before any activity
        // starts.
        if (FNConfigHaoYouKB.isUseNativeSplash) {
            HookUtil.hookLaunchActivity(base);
        }
        // Must follow super.attachBaseContext: the install reads the application info through
        // this Application's base context.
        installMultiDex();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here, so activities are tracked from the first one the app starts.
        registerActivityLifecycleCallbacks(mCallbacks);
    }
}
