package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.ResponseBean;

/** The order id reply; its data is a {@link DlcOrderInfo}. */
public final class DlcOrderResponse extends ResponseBean {
}
