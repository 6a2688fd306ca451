/*
 * Process-wide singleton that starts the core's TLog and emulator check, then loads the two
 * platform adapter classes by name. init must run before invoke: until then specialAdapter is
 * null, invoke only logs and isSurportFunc returns false. Each adapter loads independently, so if
 * the plain one fails the special adapter still runs and receives a null adapter.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.tLog.TLogManager;

/**
 * Entry of the FN SDK: starts the core's TLog and emulator check, loads the platform's adapters
 * and hands the named functions to them.
 */
public class SsjjFNSDK {
    private static final String PLATFORM_PACKAGE = "com.lanvelor.fnsdk.platform.";
    private static final String ADAPTER_CLASS = PLATFORM_PACKAGE + "FNAdapterHaoYouKB";
    private static final String SPECIAL_ADAPTER_CLASS = PLATFORM_PACKAGE + "FNSpecialAdapterHaoYouKB";

    private static final SsjjFNSDK INSTANCE = new SsjjFNSDK();

    private SsjjFNAdapter adapter;
    private SsjjFNSpecialAdapter specialAdapter;

    private SsjjFNSDK() {
    }

    public static SsjjFNSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        TLogManager.getInstance().init(activity.getApplicationContext());
        FindEmulator.getInstance().init(activity.getApplicationContext());
        adapter = (SsjjFNAdapter) newInstance(ADAPTER_CLASS);
        specialAdapter = (SsjjFNSpecialAdapter) newInstance(SPECIAL_ADAPTER_CLASS);
        // The plain adapter is set up first, so the special adapter's init receives it after its
        // init has run.
        if (adapter != null) {
            adapter.init(activity);
        }
        if (specialAdapter != null) {
            specialAdapter.init(activity, adapter);
        }
    }

    /**
     * Any throwable, such as a missing class or a failing constructor, is logged and becomes null.
     */
    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable th) {
            LogUtil.e("load " + className + " fail: " + th);
            return null;
        }
    }

    /**
     * False before init or when the special adapter could not be loaded.
     */
    public boolean isSurportFunc(String name) {
        return specialAdapter != null && specialAdapter.isSurportApi(name);
    }

    public void invoke(Activity activity, String name, SsjjFNParams params, SsjjFNListener listener) {
        // In this case the listener is never called, so a caller waiting on it gets no answer.
        if (specialAdapter == null) {
            LogUtil.i("invoke " + name + " before init");
            return;
        }
        specialAdapter.invoke(activity, name, params, listener);
    }
}
