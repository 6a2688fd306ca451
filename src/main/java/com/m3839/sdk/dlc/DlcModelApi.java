/*
 * Network contract for the DLC module: setGameInfo supplies the game id and key, and every request
 * method returns nothing, reporting only through the OnRequestListener it is given.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface DlcModelApi {

    String getKey();

    void setGameInfo(String gameId, String apiKey);

    void fetchConfig(OnRequestListener listener);

    void activate(int dlcId, String code, OnRequestListener listener);

    void searchOrder(int dlcId, OnRequestListener listener);

    void requestOrderId(int dlcId, String price, OnRequestListener listener);

    void fetchRecords(OnRequestListener listener);
}
