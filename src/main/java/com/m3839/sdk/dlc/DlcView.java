/*
 * Screen-side callbacks of the DLC flow: init, query, query-all and exchange each end in a succeed
 * or failed pair, while purchase either hands its created order to startPayment or reports
 * onPurchaseFailed.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public interface DlcView {

    boolean isFinishing();

    void onInitSucceed(HykbDLCInitData data);

    void onInitFailed(int errCode, String errMsg);

    void startPayment(int dlcId, String goodsName, DlcOrderInfo orderInfo);

    void onPurchaseFailed(int errCode, String errMsg);

    void onQuerySucceed(int count);

    void onQueryFailed(int errCode, String errMsg);

    void onQueryAllSucceed(HykbDLCSkuStatusData data);

    void onQueryAllFailed(int errCode, String errMsg);

    void onExchangeSucceed(int count);

    void onExchangeFailed(int errCode, String errMsg);
}
