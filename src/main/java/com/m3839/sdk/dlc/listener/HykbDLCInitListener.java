/*
 * Init result listener; success delivers the DLC list data.
 */
package com.m3839.sdk.dlc.listener;

import com.m3839.sdk.dlc.bean.HykbDLCInitData;

public interface HykbDLCInitListener {

    void onSucceed(HykbDLCInitData data);

    void onFailed(int code, String msg);
}
