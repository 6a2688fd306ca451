package com.brivino.sdk.code.listener;

import com.brivino.sdk.code.CodeCallback;

/** The game's listener of the activation calls of GtsCode. */
public interface GtsActivationCodeListener extends CodeCallback {
}
