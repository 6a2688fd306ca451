package com.m3839.sdk.auxs.listener;

import com.brivino.sdk.code.listener.GtsActivationCodeListener;

/** The activation calls of HykbAuxSDK are CodeManager's, so their listener is its listener. */
public interface HykbV2AuxActivationListener extends GtsActivationCodeListener {
}
