/*
 * Carries the caller's init listener to DlcManager; the constructor stores it unchecked, so null
 * passes through.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.listener.HykbDLCInitListener;

public final class InitCallbackHolder {

    public final HykbDLCInitListener listener;

    public InitCallbackHolder(HykbDLCInitListener listener) {
        this.listener = listener;
    }
}
