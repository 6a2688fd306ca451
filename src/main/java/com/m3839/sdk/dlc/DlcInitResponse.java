package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.ResponseBean;

/** The init config reply; its data is a {@link com.m3839.sdk.dlc.bean.HykbDLCInitData}. */
public final class DlcInitResponse extends ResponseBean {
}
