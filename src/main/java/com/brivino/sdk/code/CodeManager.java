/*
 * Entry point for activation and gift codes: each public method checks init state, its inputs and
 * the loaded config, and reports a numbered failure on the first check that fails. Otherwise it
 * hands the work to CodePresenter, whose HTTP replies come back through listener and wrapper
 * objects. The dialog flows keep state on the singleton: the activity, the caller's listener in
 * activationListener or giftListener, and the single CodeDialog, which is dismissed and replaced
 * each time a dialog opens. Configs are read once, when the singleton is built.
 */
package com.brivino.sdk.code;

import android.app.Activity;
import android.text.TextUtils;

import com.brivino.sdk.code.bean.GtsActivationInfo;
import com.brivino.sdk.code.bean.GtsGiftInfo;
import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.mvp.AbstractManager;
import com.brivino.sdk.core.mvp.interfaces.IBasePresenter;

public class CodeManager extends AbstractManager implements ICodeView {

    /**
     * Created in the constructor; its loadConfig fills the activation and gift configs that every
     * check below reads.
     */
    public final CodePresenter presenter;
    public GtsActivationInfo activationInfo;
    public GiftCallback giftListener;
    public GtsGiftInfo giftInfo;
    /**
     * Set by useActivationCodeWithDialog just before the switch check, and read by
     * DialogCheckCallback when that check passes.
     */
    public CodeCallback activationListener;

    /**
     * The one dialog in use, shared by the activation and gift flows; GiftCodeCallbackWrapper
     * updates it after a gift request.
     */
    public CodeDialog codeDialog;

    public CodeManager() {
        super();
        // Activity taken from GtsCore at build time; the dialog methods overwrite it with the
        // activity they are given.
        this.activity = GtsCore.getActivity();
        this.presenter = createPresenter();
        // Runs once per instance; if the init data or its config objects are missing, the
        // exception is swallowed and the configs keep the values a new CodeConfig starts with.
        presenter.loadConfig();
    }


    /**
     * Used by DialogCheckCallback when the switch check fails; it opens the dialog on
     * manager.activity, so the dialog flow must have set that activity first.
     */
    public static void showCodeDialog(CodeManager manager, String device) {
        // Dismissed before the field is replaced so an older dialog is not left on screen with no
        // reference to it.
        if (manager.codeDialog != null && manager.codeDialog.isShowing()) {
            manager.codeDialog.dismiss();
        }
        manager.codeDialog = new CodeDialog(manager.activity);

        CodePresenter presenter = manager.presenter;
        CodeConfig config = presenter.getActivationConfig();

        CodeDialog dialog = manager.codeDialog;
        dialog.config = config;
        // 1: activation code dialog
        dialog.codeType = 1;
        // Whatever the user submits goes to DialogSubmitCallback with the same device string.
        dialog.onSubmitListener = new DialogSubmitCallback(manager, device);
        dialog.show();
    }

    /**
     * The holder class builds the singleton on the first call, so the config is read at that
     * moment.
     */
    public static CodeManager getInstance() {
        return CodeManagerHolder.INSTANCE;
    }

    @Override
    public final IBasePresenter initPresenter() {
        // Returns a new CodePresenter on each call, separate from the presenter field.
        return createPresenter();
    }


    public final CodePresenter createPresenter() {
        return new CodePresenter(this);
    }

    /**
     * 检查设备是否允许激活码
     *
     * @param device   设备号
     * @param listener 激活码检查回调
     */
    public void checkDevice(String device, CodeCallback listener) {
        if (!GtsCore.isInited()) {
            if (listener != null) {
                listener.onFailed(100007, "");
            }
            return;
        }
        if (TextUtils.isEmpty(device)) {
            if (listener != null) {
                listener.onFailed(210003, "");
            }
            return;
        }
        // Order of checks is init, device, then config; the request is only sent when the
        // activation config has non-empty popContent and state 1, so for example state 0 gives
        // 210001 without any network call.
        CodeConfig config = presenter.getActivationConfig();
        if (config != null && !TextUtils.isEmpty(config.popContent) && config.state == 1) {
            // DeviceCheckCallback turns the check into onSucceed or failure 210002.
            presenter.checkSwitch(device, new DeviceCheckCallback(listener));
        } else {
            if (listener != null) {
                listener.onFailed(210001, "");
            }
        }
    }

    public void closeGiftDialog() {
        if (!GtsCore.isInited()) {
            return;
        }
        // Closes the current dialog, whether the activation or the gift flow opened it.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
    }

    public GtsActivationInfo getActivationInfo() {
        if (!GtsCore.isInited()) {
            return null;
        }
        // Built once from the activation config and cached; later calls return the same object
        // even if the config object changes.
        if (activationInfo == null) {
            CodePresenter presenter = this.presenter;
            CodeConfig config = presenter.getActivationConfig();
            activationInfo = new GtsActivationInfo(config.popContent, config.btnLink, config.btnKb, config.btnContent, config.btnState);
        }
        return activationInfo;
    }

    public GtsGiftInfo getGiftInfo() {
        if (!GtsCore.isInited()) {
            return null;
        }
        // Same caching as getActivationInfo, built from the gift config.
        if (giftInfo == null) {
            CodeConfig config = presenter.getGiftConfig();
            giftInfo = new GtsGiftInfo(config.popContent, config.btnLink, config.btnKb, config.btnContent, config.btnState);
        }
        return giftInfo;
    }

    /**
     * 玩家激活码使用接口
     *
     * @param device          设备号
     * @param activationCode  游戏使用的激活码
     * @param activationUsed  激活回调
     */
    public void useActivationCode(String device, String activationCode,
                                  CodeCallback activationUsed) {
        if (!GtsCore.isInited()) {
            if (activationUsed != null) {
                activationUsed.onFailed(100007, "");
            }
            return;
        }
        if (TextUtils.isEmpty(device)) {
            if (activationUsed != null) {
                activationUsed.onFailed(210003, "");
            }
            return;
        }
        if (TextUtils.isEmpty(activationCode)) {
            if (activationUsed != null) {
                activationUsed.onFailed(210004, "");
            }
            return;
        }
        // Unlike checkDevice, this path does not look at the config; ActivationUseCallback gets
        // this manager and the caller's callback.
        presenter.useActivationCode(device, activationCode,
                new ActivationUseCallback(this, activationUsed));
    }

    /**
     * GTS 激活码使用弹窗
     *
     * @param activity     页面
     * @param device       设备
     * @param activationUsed 激活回调
     */
    public void useActivationCodeWithDialog(Activity activity, String device, CodeCallback activationUsed) {
        this.activity = activity;
        if (!GtsCore.isInited()) {
            if (activationUsed != null) {
                activationUsed.onFailed(100007, "");
            }
            return;
        }

        CodePresenter presenter = this.presenter;
        CodeConfig config = presenter.getActivationConfig();
        // Here the config is checked before the device, so a disabled config reports 210001 even
        // when the device is empty.
        if (config == null || TextUtils.isEmpty(config.popContent) || config.state != 1) {
            if (activationUsed != null) {
                activationUsed.onFailed(210001, "");
            }
            return;
        }
        if (TextUtils.isEmpty(device)) {
            if (activationUsed != null) {
                activationUsed.onFailed(210003, "");
            }
            return;
        }
        // Stored before the request so DialogCheckCallback can reach it when the check passes; a
        // later dialog call replaces it.
        activationListener = activationUsed;
        // The dialog opens only if the check fails; a passing check calls onSucceed without
        // showing anything.
        presenter.checkSwitch(device,
                new DialogCheckCallback(this, device, activationUsed));
    }

    /**
     * GTS 礼包码领取
     *
     * @param device     设备
     * @param giftCode   礼包码
     * @param listener 礼包使用回调
     */
    public void useGiftCode(String device, String giftCode,
                            GiftCallback listener) {
        if (!GtsCore.isInited()) {
            if (listener != null) {
                listener.onFailed(100007, "");
            }
            return;
        }
        if (TextUtils.isEmpty(device)) {
            if (listener != null) {
                listener.onFailed(210003, "");
            }
            return;
        }
        if (TextUtils.isEmpty(giftCode)) {
            if (listener != null) {
                listener.onFailed(210004, "");
            }
            return;
        }
        CodeConfig config = presenter.getGiftConfig();
        // Gift codes need only a non-empty popContent; the state field is not checked here.
        if (config == null || TextUtils.isEmpty(config.popContent)) {
            if (listener != null) {
                listener.onFailed(210001, "");
            }
            return;
        }

        // The wrapper forwards the result to the listener and, if a dialog is showing, updates its
        // status.
        presenter.useGiftCode(device, giftCode, new GiftCodeCallbackWrapper(this, listener));
    }

    /**
     * GTS 礼包码弹窗
     *
     * @param device device
     */
    public void useGiftCodeWithDialog(Activity activity, String device, GiftCallback listener) {
        this.activity = activity;
        if (!GtsCore.isInited()) {
            if (listener != null) {
                listener.onFailed(100007, "");
            }
            return;
        }

        if (TextUtils.isEmpty(device)) {
            if (listener != null) {
                listener.onFailed(210003, "");
            }
            return;
        }
        CodeConfig config = presenter.getGiftConfig();
        if (config == null || TextUtils.isEmpty(config.popContent)) {
            if (listener != null) {
                listener.onFailed(210001, "");
            }
            return;
        }
        // Kept on the manager for the dialog flow, since the submit callback receives only the
        // manager and the device.
        giftListener = listener;

        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
        codeDialog = new CodeDialog(activity);
        // The same gift config object that was checked above.
        codeDialog.config = presenter.getGiftConfig();
        // 2: gift code dialog
        codeDialog.codeType = 2;
        // GiftDialogSubmitCallback handles what the user enters, with this device.
        codeDialog.onSubmitListener = new GiftDialogSubmitCallback(this, device);
        codeDialog.show();
    }

    private static class CodeManagerHolder {
        static final CodeManager INSTANCE = new CodeManager();
    }

}
