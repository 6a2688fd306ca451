/*
 * Binds DlcCallback to the order reply by pairing a fresh DlcOrderResponse with DlcOrderInfo as
 * its data type.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/** The reply of api/order/getOrderId. */
public final class OrderIdCallback extends DlcCallback {

    public OrderIdCallback(DlcModel model, OnRequestListener listener) {
        super(model, listener, new DlcOrderResponse(), DlcOrderInfo.class);
    }
}
