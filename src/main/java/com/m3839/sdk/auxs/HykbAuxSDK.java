/*
 * Static facade over GtsCode and CodeManager for activation and gift codes, plus links to the
 * game's pages on the HYKB host. The dialog variants take GtsCore's current activity, not one from
 * the caller. The UI-info getters and closeGiftUI check GtsCore.isInited and return null or do
 * nothing until then. Page links use the game id and context held by CommonMananger.
 */
package com.m3839.sdk.auxs;

import android.content.Context;

import com.brivino.sdk.code.CodeManager;
import com.brivino.sdk.code.GtsCode;
import com.brivino.sdk.code.listener.GtsActivationCodeListener;
import com.brivino.sdk.core.GtsCore;
import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.AppUtils;

/**
 * HYKB activation and gift codes: CodeManager's calls (through GtsCode) under other names, the
 * dialogs shown on GtsCore's activity. The pages open as links that the HYKB app or the browser
 * takes.
 */
public final class HykbAuxSDK {

    private HykbAuxSDK() {
    }

    /** The code dialog; onSucceed once the device is activated. */
    public static void checkActivationCode(String uid, HykbV2AuxActivationListener listener) {
        GtsCode.useActivationCodeWithDialog(GtsCore.getActivity(), uid, listener);
    }

    /**
     * The same check with the code given directly, without a dialog.
     */
    public static void checkActivationCode(String uid, String code, HykbV2AuxActivationListener listener) {
        GtsCode.useActivationCode(uid, code, listener);
    }

    public static void getActivationStatusByDevice(String uid, final HykbAuxActivationCheckListener listener) {
        // Reduces the answer to a boolean: any failure, whatever its code, reads as not activated.
        GtsCode.checkDevice(uid, new GtsActivationCodeListener() {
            @Override
            public void onFailed(int code, String msg) {
                listener.onActivationCheck(false);
            }

            @Override
            public void onSucceed() {
                listener.onActivationCheck(true);
            }
        });
    }

    /** Null until GtsCore.init has succeeded. */
    public static HykbActivationUiInfo getActivationUiInfo() {
        // A new wrapper per call around CodeManager's current activation info.
        return GtsCore.isInited() ? new HykbActivationUiInfo(CodeManager.getInstance().getActivationInfo()) : null;
    }

    public static void checkGiftCode(String uid, HykbV2AuxGiftListener listener) {
        GtsCode.useGiftCodeWithDialog(GtsCore.getActivity(), uid, listener);
    }

    public static void checkGiftCode(String uid, String code, HykbV2AuxGiftListener listener) {
        GtsCode.useGiftCode(uid, code, listener);
    }

    /** Null until GtsCore.init has succeeded. */
    public static HykbGiftUiInfo getGiftUiInfo() {
        return GtsCore.isInited() ? new HykbGiftUiInfo(CodeManager.getInstance().getGiftInfo()) : null;
    }

    public static void closeGiftUI() {
        // Before init there is no dialog to close, so the call does nothing.
        if (GtsCore.isInited()) {
            CodeManager.getInstance().closeGiftDialog();
        }
    }

    public static void openPageDetail(int biz) {
        // Opens with CommonMananger's context; the biz number goes into the query.
        open(CommonMananger.getInstance().getContext(), "detail", "&biz=" + biz);
    }

    public static void joinQQGroup() {
        open(CommonMananger.getInstance().getContext(), "qqGroup", "");
    }

    public static void openBizDialog(Context context, int biz) {
        // The caller supplies the context, such as an activity.
        open(context, "biz", "&biz=" + biz);
    }

    public static void openCommentDialog(Context context) {
        open(context, "comment", "");
    }

    /** The game's page of that kind on the HYKB server, e.g. page/detail?gameId=10001&biz=2. */
    private static void open(Context context, String page, String query) {
        // currentHost is joined directly to "page/", so the host string must end with a slash;
        // openCommentDialog, for example, opens host + page/comment?gameId=<id> with no further
        // query.
        AppUtils.openUrl(context, GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost
                + "page/" + page + "?gameId=" + CommonMananger.getInstance().getGameId() + query);
    }
}
