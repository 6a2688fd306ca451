/*
 * Drives the activation dialog flow from the switch check: a passing check calls the manager's
 * activationListener with no dialog, a failing one opens the activation dialog for the device, and
 * request errors go to the listener given here.
 */
package com.brivino.sdk.code;

public final class DialogCheckCallback implements CheckCallback {

    public final CodeManager manager;

    /**
     * Holds the device string, which is passed on to showCodeDialog.
     */
    public final String code;

    public final CodeCallback listener;

    public DialogCheckCallback(CodeManager manager,
            String code, CodeCallback listener) {
        this.manager = manager;
        this.code = code;
        this.listener = listener;
    }

    @Override
    public void onCheckResult(boolean b) {
        if (b) {
            if (manager.activationListener != null) {
                manager.activationListener.onSucceed();
            }
        } else {
            CodeManager.showCodeDialog(manager, code);

        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (listener != null) {
            listener.onFailed(code, message);
        }
    }
}
