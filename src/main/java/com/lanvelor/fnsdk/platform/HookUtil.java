/*
 * Puts a subclass into ActivityThread's mInstrumentation by reflection so that creating the
 * launcher activity yields FNSplashActivity instead. The subclass takes every instance field of
 * the original, so the framework state already attached carries over, and only newActivity changes
 * what is built. It has to run before the launcher activity is instantiated to have any effect; an
 * intent that already carries the extra passes through, so the launcher activity itself can still
 * be created.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Puts FNSplashActivity in front of the app's launcher activity: the process's Instrumentation is
 * replaced by a copy whose newActivity creates the splash instead, naming the launcher activity in
 * the launcher_activity_hook extra.
 */
public class HookUtil {
    /**
     * Extra key that marks a redirected intent and holds the launcher activity's class name.
     */
    public static final String EXTRA_LAUNCHER_ACTIVITY = "launcher_activity_hook";

    public static void hookLaunchActivity(Context base) {
        try {
            Intent launchIntent = base.getPackageManager().getLaunchIntentForPackage(base.getPackageName());
            // With no launcher activity there is nothing to redirect, so nothing is installed.
            if (launchIntent == null || launchIntent.getComponent() == null) {
                LogUtil.i("hookLaunchActivity: no launcher activity");
                return;
            }
            String launcherActivity = launchIntent.getComponent().getClassName();

            // Hidden framework members reached by reflection; if any is missing or blocked, the
            // throwable is logged and the app runs without the splash.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation origin = (Instrumentation) instrumentationField.get(activityThread);
            // A second call finds its own subclass already installed and returns, so it is never
            // wrapped twice.
            if (origin instanceof SplashInstrumentation) {
                return;
            }
            // A fresh Instrumentation has its fields unset, so each non-static field declared on
            // Instrumentation is copied from the original; static fields are shared and skipped.
            SplashInstrumentation hooked = new SplashInstrumentation(origin, launcherActivity);
            for (Field field : Instrumentation.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(hooked, field.get(origin));
            }
            // The swap comes last, so a failure while copying leaves the original Instrumentation
            // in use.
            instrumentationField.set(activityThread, hooked);
            LogUtil.i("hookLaunchActivity: " + launcherActivity);
        } catch (Throwable th) {
            LogUtil.e("hookLaunchActivity fail: " + th);
        }
    }

    /**
     * Only finish and newActivity are overridden; every other call runs on the copied fields
     * inherited from Instrumentation.
     */
    static class SplashInstrumentation extends Instrumentation {
        private final Instrumentation origin;
        private final String launcherActivity;

        SplashInstrumentation(Instrumentation origin, String launcherActivity) {
            this.origin = origin;
            this.launcherActivity = launcherActivity;
        }

        @Override
        public void finish(int resultCode, Bundle results) {
            // finish is sent to the original object instead of running on the copy.
            origin.finish(resultCode, results);
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            // Example: className MainActivity with a plain intent becomes FNSplashActivity with
            // launcher_activity_hook=MainActivity added; a later intent for MainActivity that
            // carries the extra builds MainActivity, and a null intent is never redirected.
            if (launcherActivity.equals(className) && intent != null && !intent.hasExtra(EXTRA_LAUNCHER_ACTIVITY)) {
                intent.putExtra(EXTRA_LAUNCHER_ACTIVITY, className);
                className = FNSplashActivity.class.getName();
            }
            return super.newActivity(cl, className, intent);
        }
    }
}
