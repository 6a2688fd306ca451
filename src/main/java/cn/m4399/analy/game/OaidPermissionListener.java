/*
 * Bridges the MSA permission prompt back into OaidManager. It keeps the arguments of the initSdk
 * call that asked for permission, so a grant can repeat that call and a denial can end it through
 * the same callback.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.extend.AnalyticsExtendCallback;

import com.bun.miitmdid.interfaces.IPermissionCallBack;

/**
 * The answer to an OAID permission request: a grant runs initSdk again (asking no more), a
 * denial fails with "permission denied".
 */
public final class OaidPermissionListener implements IPermissionCallBack {
    private final OaidManager manager;
    private final boolean shouldRetryByCertIfFailed;
    private final AnalyticsExtendCallback callback;

    public OaidPermissionListener(OaidManager manager, boolean shouldRetryByCertIfFailed, AnalyticsExtendCallback callback) {
        this.manager = manager;
        this.shouldRetryByCertIfFailed = shouldRetryByCertIfFailed;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        manager.initSdk(false, shouldRetryByCertIfFailed, callback);
    }

    @Override
    public void onDenied() {
        // The result is null on denial, so the callback sees only the error.
        callback.onCallback(new Exception("permission denied"), null);
    }
}
