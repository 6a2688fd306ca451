/*
 * Static facade of the DLC module. Each method wraps the caller's listener in the holder type that
 * matches its operation and forwards it, with the other arguments unchanged, to the single
 * DlcManager instance. The private constructor keeps the class from being instantiated. Nothing is
 * returned; results reach the listeners only through DlcManager.
 */
package com.m3839.sdk.dlc;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;
import com.m3839.sdk.dlc.listener.HykbDLCInitListener;
import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;

/**
 * The DLC module's calls, over {@link DlcManager}. init takes the game id of the HYKB init.
 */
public final class HykbDLC {

    private HykbDLC() {
    }

    /**
     * The game id is read from CommonMananger at the moment of this call, so it must already be
     * set when init runs.
     */
    public static void init(Activity activity, String appKey, HykbDLCInitListener listener) {
        DlcManager.getInstance().init(activity, CommonMananger.getInstance().getGameId(), appKey,
                new InitCallbackHolder(listener));
    }

    public static void purchase(Activity activity, int skuId, String goodsName, HykbDLCPurchaseListener listener) {
        DlcManager.getInstance().purchase(activity, skuId, goodsName, new PurchaseCallbackHolder(listener));
    }

    public static void exchange(Activity activity, int skuId, String code, HykbDLCExchangeListener listener) {
        DlcManager.getInstance().exchange(activity, skuId, code, new ExchangeCallbackHolder(listener));
    }

    /**
     * query maps to queryCount, which asks for one sku's held count; queryAll asks for every sku's
     * status instead.
     */
    public static void query(Activity activity, int skuId, HykbDLCQueryListener listener) {
        DlcManager.getInstance().queryCount(activity, skuId, new QueryCallbackHolder(listener));
    }

    public static void queryAll(Activity activity, HykbDLCQueryAllListener listener) {
        DlcManager.getInstance().queryAllStatus(activity, new QueryAllCallbackHolder(listener));
    }
}
