/*
 * Carries the caller's single-sku query listener to DlcManager; the constructor stores it
 * unchecked, so null passes through.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;

public final class QueryCallbackHolder {

    public final HykbDLCQueryListener listener;

    public QueryCallbackHolder(HykbDLCQueryListener listener) {
        this.listener = listener;
    }
}
