/*
 * Connects the manager, as DlcView, to DlcModel. Each public method starts one model request with
 * an anonymous listener that casts the reply to its response type and forwards the data or the
 * error to the matching view callback. Every listener first checks isFinishing and drops the
 * result if it is true, so no view callback fires. The two count operations receive an encrypted
 * payload, decrypt it with the first 16 characters of the app key, and report any failure along
 * that path as code 1001 with the exception message.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public final class DlcPresenter
        extends AbstractPresenter
        implements DlcPresenterApi {

    public DlcPresenter(DlcView view) {
        super(view);
    }

    /**
     * Supplies the model field used below; the DlcModelApi casts rely on it being a DlcModel.
     */
    @Override
    public IBaseModel initModel() {
        return new DlcModel(this);
    }

    /**
     * Must run before any request method, because the model signs and decrypts with what is stored
     * here.
     */
    public final void saveGameInfo(String gameId, String apiKey) {
        ((DlcModelApi) model).setGameInfo(gameId, apiKey);
    }

    public final void loadInitConfig() {
        ((DlcModelApi) model).fetchConfig(new OnRequestListener() {
            public void loadSuccess(Object o) {
                DlcInitResponse response = (DlcInitResponse) o;
                // When the view is finishing the result is dropped, so the init listener never
                // hears back and the initialized flag keeps its earlier value.
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onInitSucceed((HykbDLCInitData) response.getData());
            }

            public void loadFailure(int errCode, String errMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onInitFailed(errCode, errMsg);
            }
        });
    }

    public final void loadSkuStatus() {
        ((DlcModelApi) model).fetchRecords(new OnRequestListener() {
            @Override
            public void loadSuccess(Object o) {
                DlcSkuStatusResponse response = (DlcSkuStatusResponse) o;
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onQueryAllSucceed((HykbDLCSkuStatusData) response.getData());
            }

            @Override
            public void loadFailure(int errCode, String errMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onQueryAllFailed(errCode, errMsg);
            }
        });
    }

    public final void verifyOrder(int dlcId, String code) {
        ((DlcModelApi) model).activate(dlcId, code, new OnRequestListener() {
            @Override
            public void loadSuccess(Object o) {
                DlcBarrierResponse response = (DlcBarrierResponse) o;
                if (((DlcView) view).isFinishing()) return;
                // The try covers the data cast, the key substring and the decryption, so any
                // exception there becomes onExchangeFailed(1001, message) instead of escaping the
                // listener. Example: a 20-character app key "abcdefghijklmnopqrst" gives key
                // "abcdefghijklmnop".
                try {
                    String encryptData = ((DlcEncryptedData) response.getData()).encryptedData;
                    // The first 16 characters of the app key are the decryption key.
                    String key = ((DlcModelApi) model).getKey().substring(0, 16);
                    // The decrypted int is passed on unchanged as the activation count.
                    int activeCount = DlcCrypto.decrypt(encryptData, key);
                    ((DlcView) view).onExchangeSucceed(activeCount);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) view).onExchangeFailed(1001, e.getMessage());

                }
            }

            @Override
            public void loadFailure(int errCode, String errMsg) {
                // Request failures keep the server's code and message, unlike the 1001 used for
                // decryption errors.
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onExchangeFailed(errCode, errMsg);

            }
        });
    }

    public final void verifyBarrier(int dlcId) {
        ((DlcModelApi) model).searchOrder(dlcId, new OnRequestListener() {
            public void loadSuccess(Object o) {
                DlcBarrierResponse response = (DlcBarrierResponse) o;
                if (((DlcView) view).isFinishing()) return;
                // Same decryption path as verifyOrder, but results go to onQuerySucceed or
                // onQueryFailed.
                try {
                    String encryptData = ((DlcEncryptedData) response.getData()).encryptedData;
                    // The first 16 characters of the app key are the decryption key.
                    String key = ((DlcModelApi) model).getKey().substring(0, 16);
                    int activeCount = DlcCrypto.decrypt(encryptData, key);
                    ((DlcView) view).onQuerySucceed(activeCount);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) view).onQueryFailed(1001, e.getMessage());
                }
            }

            public void loadFailure(int errCode, String errMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onQueryFailed(errCode, errMsg);
            }
        });
    }

    /**
     * The listener captures dlcId and goodsName, so startPayment gets them with the order info;
     * money only goes into the order request.
     */
    public final void createOrder(int dlcId, String goodsName, String money) {
        ((DlcModelApi) model).requestOrderId(dlcId, money, new OnRequestListener() {
            public void loadSuccess(Object o) {
                DlcOrderResponse response = (DlcOrderResponse) o;
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).startPayment(dlcId, goodsName, (DlcOrderInfo) response.getData());
            }

            // Order failures go to onPurchaseFailed, which passes null pay info to the purchase
            // listener.
            public void loadFailure(int errCode, String errMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onPurchaseFailed(errCode, errMsg);
            }
        });
    }
}
