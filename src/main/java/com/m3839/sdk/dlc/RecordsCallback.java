/*
 * Same shape as OrderIdCallback, but pairs a fresh DlcSkuStatusResponse with HykbDLCSkuStatusData
 * as the data type, giving each instance its own response object.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

/** The reply of api/order/records. */
public final class RecordsCallback extends DlcCallback {

    public RecordsCallback(DlcModel model, OnRequestListener listener) {
        super(model, listener, new DlcSkuStatusResponse(), HykbDLCSkuStatusData.class);
    }
}
