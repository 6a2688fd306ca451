/*
 * Singleton entry point that game code calls to initialize, buy, redeem and query downloadable
 * content. Each public call stores the calling activity and a callback holder, then asks the
 * presenter to start a network request. The presenter answers through the DlcView methods, which
 * forward the result to the listener in whichever holder is stored when it arrives, so a second
 * call of the same kind replaces the earlier callback. Initialization must succeed before buying,
 * because item prices come from the initData list that onInitSucceed stores. A purchase runs in
 * two stages: createOrder obtains an order, then startPayment hands it to the payment call.
 */
package com.m3839.sdk.dlc;

import android.app.Activity;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuInfo;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;
import com.m3839.sdk.dlc.listener.HykbDLCInitListener;
import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;
import com.m3839.sdk.pay.HykbPay;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbV2PayListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DlcManager
        extends AbstractManager
        implements DlcView {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches InstanceHolder, and
     * class initialization guarantees this happens once.
     */
    public static final class InstanceHolder {
        public static final DlcManager INSTANCE = new DlcManager();
    }

    public static DlcManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each callback field keeps only the latest caller of its operation; the on* methods read it
     * and reset clears it.
     */
    public QueryAllCallbackHolder queryAllCallback;
    /**
     * Written only by onInitSucceed; purchase and startPayment search its list for prices.
     */
    public HykbDLCInitData initData;
    public InitCallbackHolder initCallback;
    public PurchaseCallbackHolder purchaseCallback;
    public QueryCallbackHolder queryCallback;
    public ExchangeCallbackHolder exchangeCallback;

    /**
     * Set true only by onInitSucceed, and set false by onInitFailed and reset.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * The presenter is built with this manager as its view, so every request result comes back
     * into the on* methods below.
     */
    public DlcPresenter presenter = new DlcPresenter(this);

    public final boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Game info must reach the model before loadInitConfig, because the config request, the
     * signing and the decryption key all read gameId and appKey from it.
     */
    public final void init(Activity activity, String gameId, String appKey, InitCallbackHolder callback) {
        this.activity = activity;
        initCallback = callback;
        presenter.saveGameInfo(gameId, appKey);
        presenter.loadInitConfig();
    }

    /**
     * Linear search of the init list for the first SKU whose id equals dlcId. If init has not
     * succeeded or nothing matches, the price sent with the order request is the empty string.
     * Example: list [id 3 price "6.00", id 5 price "12.00"] with dlcId 5 gives money "12.00".
     */
    public final void purchase(Activity activity, int dlcId, String goodsName, PurchaseCallbackHolder callback) {
        this.activity = activity;
        purchaseCallback = callback;
        HykbDLCSkuInfo desiredItem = null;
        if (initData != null && initData.getList() != null) {
            for (int i = 0; i < initData.getList().size(); i++) {
                HykbDLCSkuInfo r = initData.getList().get(i);
                if (r.getSkuId() == dlcId) {
                    desiredItem = r;
                    break;
                }
            }
        }
        String money = desiredItem != null ? desiredItem.getPrice() : "";
        presenter.createOrder(dlcId, goodsName, money);
    }

    /**
     * Called by the presenter once the order request returns. The lookup is repeated because only
     * dlcId and goodsName travel with the order request, not the price.
     */
    @Override
    public final void startPayment(int dlcId, String goodsName, DlcOrderInfo orderInfo) {
        HykbPayInfo payInfo = new HykbPayInfo();
        payInfo.cpOrderId = orderInfo.getCpOrderId();
        payInfo.goodsName = goodsName;

        HykbDLCSkuInfo desiredItem = null;
        if (initData != null && initData.getList() != null) {
            for (int i = 0; i < initData.getList().size(); i++) {
                HykbDLCSkuInfo r = initData.getList().get(i);
                if (r.getSkuId() == dlcId) {
                    desiredItem = r;
                    break;
                }
            }
        }

        payInfo.money = desiredItem.getPrice();
        // Payment outcomes go straight to the purchase listener without passing through the
        // presenter. The holder is read when the result arrives, so a purchase started later
        // receives this result.
        HykbPay.pay(activity, payInfo, new HykbV2PayListener() {
            @Override
            public void onFailed(HykbPayInfo payInfo, int errCode, String errMsg) {
                if (purchaseCallback != null && purchaseCallback.listener != null) {
                    purchaseCallback.listener.onFailed(payInfo, errCode, errMsg);
                }
            }

            @Override
            public void onSucceed(HykbPayInfo payInfo) {
                if (purchaseCallback != null && purchaseCallback.listener != null) {
                    purchaseCallback.listener.onSucceed(payInfo);
                }
            }
        });
    }

    /**
     * The redeem code goes into the activation request; the count reported to onExchangeSucceed is
     * the value the presenter decrypts from the reply.
     */
    public final void exchange(Activity activity, int dlcId, String code, ExchangeCallbackHolder callback) {
        this.activity = activity;
        exchangeCallback = callback;
        presenter.verifyOrder(dlcId, code);
    }

    /**
     * Asks the order search request about dlcId; the decrypted count arrives through
     * onQuerySucceed.
     */
    public final void queryCount(Activity activity, int dlcId, QueryCallbackHolder callback) {
        this.activity = activity;
        queryCallback = callback;
        presenter.verifyBarrier(dlcId);
    }

    public final void queryAllStatus(Activity activity, QueryAllCallbackHolder callback) {
        this.activity = activity;
        queryAllCallback = callback;
        presenter.loadSkuStatus();
    }

    /**
     * Clears the flag, the activity and every holder, so later results hit the null checks and are
     * dropped. initData and the game info saved in the model stay as they are.
     */
    public final void reset() {
        initialized.set(false);
        activity = null;
        initCallback = null;
        purchaseCallback = null;
        queryCallback = null;
        exchangeCallback = null;
        queryAllCallback = null;
    }

    /**
     * The flag and data are set before the listener runs, so a listener that calls purchase at
     * once sees isInitialized true and the new price list.
     */
    @Override
    public void onInitSucceed(HykbDLCInitData data) {
        initialized.set(true);
        initData = data;
        if (initCallback != null && initCallback.listener != null) {
            initCallback.listener.onSucceed(data);
        }
    }

    /**
     * A failure clears the flag but keeps any initData from an earlier success.
     */
    @Override
    public void onInitFailed(int errCode, String errMsg) {
        initialized.set(false);
        if (initCallback != null && initCallback.listener != null) {
            initCallback.listener.onFailed(errCode, errMsg);
        }
    }

    /**
     * No pay info exists yet when order creation fails, so the listener gets null as its first
     * argument.
     */
    @Override
    public void onPurchaseFailed(int errCode, String errMsg) {
        if (purchaseCallback != null && purchaseCallback.listener != null) {
            purchaseCallback.listener.onFailed(null, errCode, errMsg);
        }
    }

    @Override
    public void onQuerySucceed(int count) {
        if (queryCallback != null && queryCallback.listener != null) {
            queryCallback.listener.onSucceed(count);
        }
    }

    @Override
    public void onQueryFailed(int errCode, String errMsg) {
        if (queryCallback != null && queryCallback.listener != null) {
            queryCallback.listener.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onQueryAllSucceed(HykbDLCSkuStatusData data) {
        if (queryAllCallback != null && queryAllCallback.listener != null) {
            queryAllCallback.listener.onSucceed(data);
        }
    }

    @Override
    public void onQueryAllFailed(int errCode, String errMsg) {
        if (queryAllCallback != null && queryAllCallback.listener != null) {
            queryAllCallback.listener.onFailed(errCode, errMsg);
        }
    }

    /**
     * The count here is the value the presenter decrypted from the activation reply.
     */
    @Override
    public void onExchangeSucceed(int count) {
        if (exchangeCallback != null && exchangeCallback.listener != null) {
            exchangeCallback.listener.onSucceed(count);
        }
    }

    @Override
    public void onExchangeFailed(int errCode, String errMsg) {
        if (exchangeCallback != null && exchangeCallback.listener != null) {
            exchangeCallback.listener.onFailed(errCode, errMsg);
        }
    }
}
