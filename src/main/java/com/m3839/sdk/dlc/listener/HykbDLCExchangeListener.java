/*
 * Result listener for a code exchange; a failure gives a code and a message.
 */
package com.m3839.sdk.dlc.listener;

public interface HykbDLCExchangeListener {

    /** count: how many of the DLC the user holds after the exchange. */
    void onSucceed(int count);

    void onFailed(int code, String msg);
}
