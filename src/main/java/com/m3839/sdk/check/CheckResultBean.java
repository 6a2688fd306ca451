package com.m3839.sdk.check;

import com.m3839.sdk.common.bean.ResponseBean;

/** The check config reply; its data is a {@link CheckConfig}. */
public final class CheckResultBean extends ResponseBean {
}
