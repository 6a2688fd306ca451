/*
 * Forwards a gift-code result to the caller's callback first. Then, if the manager's dialog is
 * still showing, it updates the dialog: status 0 with the server message on failure, status 4 on
 * success. Both the direct and the dialog gift flows use it; with no dialog showing, only the
 * callback runs.
 */
package com.brivino.sdk.code;

public final class GiftCodeCallbackWrapper implements GiftCallback {

    public final CodeManager manager;
    public final GiftCallback callback;

    public GiftCodeCallbackWrapper(CodeManager manager, GiftCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String message) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
        if (manager.codeDialog != null && manager.codeDialog.isShowing()) {
            manager.codeDialog.showStatus(0, message);
        }
    }

    @Override
    public void onSucceed(String giftName) {
        if (callback != null) {
            callback.onSucceed(giftName);
        }

        if (manager.codeDialog != null && manager.codeDialog.isShowing()) {
            manager.codeDialog.showStatus(4, "");
        }
    }

}
