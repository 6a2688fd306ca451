/*
 * Builds and sends the three GET requests of the code feature and loads the two configs from init
 * data. Each request goes through the model's HttpLoader with the game id from GtsCore options,
 * the device and, for use requests, the code. Each reply passes first through a request listener
 * that parses the raw text, then through a listener that turns the bean into a callback. Every
 * method casts model to CodeModel, so initModel must keep returning one.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.InitManager;
import com.brivino.sdk.core.mvp.interfaces.IBaseModel;
import com.brivino.sdk.core.mvp.interfaces.IBaseView;
import com.brivino.sdk.core.mvp.model.CommonApiHelper;
import com.brivino.sdk.core.mvp.presenter.AbstractPresenter;

import java.util.HashMap;

import org.json.JSONObject;

public final class CodePresenter extends AbstractPresenter implements ICodePresenter {

    public CodePresenter(ICodeView view) {
        super(view);
    }

    @Override
    public final IBaseModel initModel() {
        // The configs and the HttpLoader live in this model, so each presenter has its own.
        return new CodeModel(this);
    }

    /**
     * Lets SwitchCheckListener reach the view to ask whether it is finishing.
     */
    public static IBaseView viewOf(CodePresenter p) {
        return p.view;
    }

    @Override
    public CodeConfig getActivationConfig() {

        // Returns the live object, so values set by loadConfig are seen by every holder of it.
        return ((CodeModel) model).activationConfig;
    }

    /**
     * 检查服务器开关
     *
     * @param kbAccount 设备号
     * @param callback  回调
     */
    @Override
    public void checkSwitch(String kbAccount, CheckCallback callback) {
        ICodeModel m = (ICodeModel) model;
        // Reply path: SwitchRequestListener caches and parses the raw text, then
        // SwitchCheckListener maps the reply code to a pass or a fail.
        SwitchCheckListener listener = new SwitchCheckListener(this, callback);
        CodeModel tm = (CodeModel) m;

        String currentAppId = GtsCore.options.getGameId();
        String currentKbAccount = kbAccount;
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", currentAppId);
        params.put("device", currentKbAccount);

        // The device goes into the "device" parameter as given; the callers have already rejected
        // an empty one.
        tm.httpLoader.requestGet(
                "/platform/activationCode/switch",
                params,
                CommonApiHelper.getCommonHeader(),
                new SwitchRequestListener(tm, listener));
    }

    @Override
    public void useActivationCode(String device, String activationCode, ActivationUseCallback callback) {
        ICodeModel m = (ICodeModel) model;
        // ActivationUsedRequestListener parses the reply and, on 1000, updates the cached switch
        // reply before this listener reports the result.
        ActivationUsedListener listener = new ActivationUsedListener(callback);
        CodeModel tm = (CodeModel) m;

        String currentAppId = GtsCore.options.getGameId();
        String device1 = device;
        String currentCode = activationCode;
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", currentAppId);
        params.put("device", device1);
        params.put("code", currentCode);
        tm.httpLoader.requestGet(
                "/platform/activationCode/used",
                params,
                CommonApiHelper.getCommonHeader(),
                new ActivationUsedRequestListener(listener));
    }

    public void useGiftCode(String device, String code, GiftCodeCallbackWrapper callback) {
        CodeModel codeModel = (CodeModel) model;

        // GiftUsedRequestListener builds a GiftUseResponse carrying the gift name, which this
        // listener's casts depend on.
        GiftUsedListener listener = new GiftUsedListener(callback);

        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", GtsCore.options.getGameId());
        params.put("device", device);
        params.put("code", code);
        codeModel.httpLoader.requestGet(
                "/platform/giftCode/used",
                params,
                CommonApiHelper.getCommonHeader(),
                new GiftUsedRequestListener(listener));
    }

    @Override
    public CodeConfig getGiftConfig() {
        return ((CodeModel) model).giftConfig;
    }

    public void loadConfig() {
        CodeModel codeModel = (CodeModel) model;
        // getJSONObject throws when an object is missing, so a missing activation config leaves
        // both configs untouched, and a missing gift config leaves only the gift config unset; the
        // exception is printed and dropped. Missing keys inside an object read as an empty string
        // and 0, so a config without state counts as disabled in the CodeManager checks.
        try {
            InitManager initManager = InitManager.getInstance();
            JSONObject platformData = initManager.getInitData().platform.dataJson;
            JSONObject activationConfig = platformData.getJSONObject("activationCodeConfig");

            CodeConfig activationCodeConfig = codeModel.activationConfig;
            activationCodeConfig.popContent = activationConfig.optString("popContent");
            activationCodeConfig.btnState = activationConfig.optInt("btnState");
            activationCodeConfig.btnContent = activationConfig.optString("btnContent");
            activationCodeConfig.btnLink = activationConfig.optString("btnLink");
            activationCodeConfig.btnKb = activationConfig.optString("btnKb");
            activationCodeConfig.state = activationConfig.optInt("state");
            JSONObject giftConfig = platformData.getJSONObject("giftCodeConfig");
            CodeConfig gc = codeModel.giftConfig;
            gc.popContent = giftConfig.optString("popContent");
            gc.btnState = giftConfig.optInt("btnState");
            gc.btnContent = giftConfig.optString("btnContent");
            gc.btnLink = giftConfig.optString("btnLink");
            gc.btnKb = giftConfig.optString("btnKb");
            gc.state = giftConfig.optInt("state");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }


}
