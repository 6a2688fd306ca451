/*
 * Wraps the game's CodeCallback. Each result goes first to the game, if it gave a callback, and
 * then to the manager's code dialog when that dialog is open.
 */
package com.brivino.sdk.code;

/** Passes the answer of an activation code on to the game and shows it in the open dialog. */
public final class ActivationUseCallback implements CodeCallback {

    public final CodeManager manager;
    public final CodeCallback callback;

    public ActivationUseCallback(CodeManager manager, CodeCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
        // The isShowing check guards showStatus, which needs the views set up on the dialog's
        // first show; a closed dialog is left alone.
        if (manager.codeDialog != null && manager.codeDialog.isShowing()) {
            manager.codeDialog.showStatus(0, msg);
        }
    }

    @Override
    public void onSucceed() {
        if (callback != null) {
            callback.onSucceed();
        }
        if (manager.codeDialog != null && manager.codeDialog.isShowing()) {
            manager.codeDialog.showStatus(3, "");
        }
    }
}
