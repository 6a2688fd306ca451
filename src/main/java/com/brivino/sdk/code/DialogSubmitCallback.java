/*
 * Bridges the code dialog's submit to CodeManager, sending the typed code and the fixed device to
 * the manager's stored activation listener.
 */
package com.brivino.sdk.code;

/** The activation dialog's submit: uses the code for the device, answering the game's listener. */
public class DialogSubmitCallback implements CodeDialog.OnSubmitListener {

    public final CodeManager manager;
    public final String device;

    public DialogSubmitCallback(CodeManager manager, String device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void onSubmit(String code) {
        manager.useActivationCode(device, code, manager.activationListener);
    }
}
