/*
 * Single callback, called by SupportJsBridge on the UI thread.
 */
package com.brivino.sdk.support;

/** Told when the support page asks to be closed. */
public interface SupportWebCloseListener {

    void onClose();
}
