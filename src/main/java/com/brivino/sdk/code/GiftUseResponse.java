package com.brivino.sdk.code;

import com.brivino.sdk.core.bean.BaseBean;

/** Reply of /platform/giftCode/used; its data is a GiftUseData. */
public final class GiftUseResponse extends BaseBean {
}
