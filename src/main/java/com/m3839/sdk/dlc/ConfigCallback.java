/*
 * Binds the init config reply to a new DlcInitResponse whose data is read as HykbDLCInitData.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;

/** The reply of api/init/config. */
public final class ConfigCallback extends DlcCallback {

    public ConfigCallback(DlcModel model, OnRequestListener listener) {
        super(model, listener, new DlcInitResponse(), HykbDLCInitData.class);
    }
}
