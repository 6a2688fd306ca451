/*
 * Presenter contract of the code module: activation and gift configs, the switch check and the
 * activation-code request.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.mvp.interfaces.IBasePresenter;

public interface ICodePresenter extends IBasePresenter {

    CodeConfig getActivationConfig();

    CodeConfig getGiftConfig();

    void checkSwitch(String kbAccount, CheckCallback callback);

    void useActivationCode(String device, String activationCode, ActivationUseCallback callback);
}
