/*
 * Reuses the parent's manager and device, but routes the typed code to gift redemption and the
 * manager's gift listener.
 */
package com.brivino.sdk.code;

/** The gift dialog's submit: uses the gift code for the device, answering the game's listener. */
public final class GiftDialogSubmitCallback extends DialogSubmitCallback {

    public GiftDialogSubmitCallback(CodeManager manager, String device) {
        super(manager, device);
    }

    @Override
    public void onSubmit(String code) {
        manager.useGiftCode(device, code, manager.giftListener);
    }
}
