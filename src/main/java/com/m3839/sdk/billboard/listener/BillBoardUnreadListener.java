/*
 * Callback interface reporting unread notices, or a failure code with message.
 */
package com.m3839.sdk.billboard.listener;

/** Whether a notice newer than the panel's last showing exists, or a code and message. */
public interface BillBoardUnreadListener {

    void onFailed(int code, String message);

    void onResult(boolean hasUnread);
}
