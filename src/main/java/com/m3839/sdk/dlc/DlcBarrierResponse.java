package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.ResponseBean;

/** The activation and order search reply; its data is a {@link DlcEncryptedData}. */
public final class DlcBarrierResponse extends ResponseBean {
}
