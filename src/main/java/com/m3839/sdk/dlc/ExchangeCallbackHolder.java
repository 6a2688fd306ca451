/*
 * Carries the caller's exchange listener to DlcManager; the constructor stores it unchecked, so
 * null passes through.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;

public final class ExchangeCallbackHolder {

    public final HykbDLCExchangeListener listener;

    public ExchangeCallbackHolder(HykbDLCExchangeListener listener) {
        this.listener = listener;
    }
}
