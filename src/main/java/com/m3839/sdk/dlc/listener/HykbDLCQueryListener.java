/*
 * Single-DLC query result listener; a failure gives a code and a message.
 */
package com.m3839.sdk.dlc.listener;

public interface HykbDLCQueryListener {

    /** count: how many of the DLC the user holds. */
    void onSucceed(int count);

    void onFailed(int code, String msg);
}
