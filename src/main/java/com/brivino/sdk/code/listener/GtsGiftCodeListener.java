package com.brivino.sdk.code.listener;

import com.brivino.sdk.code.GiftCallback;

/** The game's listener of the gift code calls of GtsCode. */
public interface GtsGiftCodeListener extends GiftCallback {
}
