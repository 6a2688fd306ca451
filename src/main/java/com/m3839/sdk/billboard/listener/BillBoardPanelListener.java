/*
 * Callback interface for the notice panel's failure and closing.
 */
package com.m3839.sdk.billboard.listener;

/** The notice panel could not open, or was closed. */
public interface BillBoardPanelListener {

    void onFailed(int code, String message);

    void onPanelClose();
}
