/*
 * Carries the caller's query-all listener to DlcManager; the constructor stores it unchecked, so
 * null passes through.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;

public final class QueryAllCallbackHolder {

    public final HykbDLCQueryAllListener listener;

    public QueryAllCallbackHolder(HykbDLCQueryAllListener listener) {
        this.listener = listener;
    }
}
