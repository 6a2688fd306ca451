/*
 * Static facade the game calls for activation and gift codes. Every method first passes its
 * listener through manager(), which hands back the CodeManager singleton only once GtsCore reports
 * a successful init. Before that, the listener gets onFailed(100007, "") and no request or dialog
 * happens. Activation methods pass their listener as the activation callback and gift methods pass
 * theirs as the gift callback, so only the relevant listener is answered.
 */
package com.brivino.sdk.code;

import android.app.Activity;

import com.brivino.sdk.code.listener.GtsActivationCodeListener;
import com.brivino.sdk.code.listener.GtsGiftCodeListener;
import com.brivino.sdk.core.GtsCore;

/**
 * The game's entry to activation and gift codes. CodeManager loads its config from the init data
 * when first used, so before GtsCore.init has succeeded every call answers 100007 without it.
 */
public final class GtsCode {

    private GtsCode() {
    }

    /**
     * Returns null when not inited, after failing whichever of the two callbacks is non-null.
     * Callers must check for null and stop, because the failure has already been reported.
     */
    private static CodeManager manager(CodeCallback activation, GiftCallback gift) {
        if (GtsCore.isInited()) {
            return CodeManager.getInstance();
        }
        if (activation != null) {
            activation.onFailed(100007, "");
        }
        if (gift != null) {
            gift.onFailed(100007, "");
        }
        return null;
    }

    /** Whether the device is activated: onSucceed if it is, 210002 if not. */
    public static void checkDevice(String device, GtsActivationCodeListener listener) {
        CodeManager manager = manager(listener, null);
        if (manager != null) {
            manager.checkDevice(device, listener);
        }
    }

    public static void useActivationCode(String device, String code, GtsActivationCodeListener listener) {
        CodeManager manager = manager(listener, null);
        if (manager != null) {
            manager.useActivationCode(device, code, listener);
        }
    }

    /** Answers onSucceed at once for an activated device, else shows the code dialog. */
    public static void useActivationCodeWithDialog(Activity activity, String device, GtsActivationCodeListener listener) {
        CodeManager manager = manager(listener, null);
        if (manager != null) {
            manager.useActivationCodeWithDialog(activity, device, listener);
        }
    }

    public static void useGiftCode(String device, String code, GtsGiftCodeListener listener) {
        CodeManager manager = manager(null, listener);
        if (manager != null) {
            manager.useGiftCode(device, code, listener);
        }
    }

    public static void useGiftCodeWithDialog(Activity activity, String device, GtsGiftCodeListener listener) {
        CodeManager manager = manager(null, listener);
        if (manager != null) {
            manager.useGiftCodeWithDialog(activity, device, listener);
        }
    }
}
