package com.m3839.sdk.auxs.listener;

import com.brivino.sdk.code.listener.GtsGiftCodeListener;

/** The gift calls of HykbAuxSDK are CodeManager's, so their listener is its listener. */
public interface HykbV2AuxGiftListener extends GtsGiftCodeListener {
}
