/*
 * Data part of a gift-use reply, holding the gift bag's name.
 */
package com.brivino.sdk.code;

public final class GiftUseData {

    public String giftbagName;
}
