/*
 * Binds the activation reply to a new DlcBarrierResponse whose data is read as DlcEncryptedData.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/** The reply of api/activation/active. */
public final class ActivationCallback extends DlcCallback {

    public ActivationCallback(DlcModel model, OnRequestListener listener) {
        super(model, listener, new DlcBarrierResponse(), DlcEncryptedData.class);
    }
}
