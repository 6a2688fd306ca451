package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.ResponseBean;

/** The order records reply; its data is a {@link com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData}. */
public final class DlcSkuStatusResponse extends ResponseBean {
}
