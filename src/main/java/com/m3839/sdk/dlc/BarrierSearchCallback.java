/*
 * Binds the order search reply to a new DlcBarrierResponse whose data is read as DlcEncryptedData.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/** The reply of api/order/search. */
public final class BarrierSearchCallback extends DlcCallback {

    public BarrierSearchCallback(DlcModel model, OnRequestListener listener) {
        super(model, listener, new DlcBarrierResponse(), DlcEncryptedData.class);
    }
}
