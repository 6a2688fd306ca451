/*
 * Query-all result listener; success delivers every DLC's status.
 */
package com.m3839.sdk.dlc.listener;

import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public interface HykbDLCQueryAllListener {

    void onSucceed(HykbDLCSkuStatusData data);

    void onFailed(int code, String msg);
}
