/*
 * Routes named calls from the generic SDK layer to several platform SDKs: activation and gift
 * codes, billboards, customer support, cloud archives, DLC, game data storage, event logging,
 * sharing, achievements and the nickname lookup. Each result goes back through the caller's
 * SsjjFNListener. Code 0 means success and 1 means failure, except that the GTS device-activation
 * query returns 0 in both of its outcomes. init must run first, because it fills the activity and
 * adapter fields that several handlers read, and it also queues the support and GTS core
 * initialization. isSurportApi advertises the accepted names, and invoke matches a name
 * case-insensitively to one private handler. Every handler except gtsOpenSupport moves its work
 * onto the UI thread with runOnUiThread, reads string params and turns the SDK's listener
 * callbacks into SsjjFNParams replies.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.text.TextUtils;

import cn.m4399.analy.api.MobileAnalytics;

import com.brivino.sdk.billboard.BillboardManager;
import com.brivino.sdk.billboard.GtsBillboard;
import com.brivino.sdk.billboard.listener.GtsBillboardListener;
import com.brivino.sdk.billboard.listener.GtsBillboardMsgListener;
import com.brivino.sdk.code.GtsCode;
import com.brivino.sdk.code.listener.GtsActivationCodeListener;
import com.brivino.sdk.code.listener.GtsGiftCodeListener;
import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.GtsCoreOptions;
import com.brivino.sdk.core.listener.GtsInitListener;
import com.brivino.sdk.stat.GtsStat;
import com.brivino.sdk.support.GtsSupport;
import com.m3839.sdk.achievement.HykbAchievement;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.billboard.HykbBillboard;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;
import com.m3839.sdk.dlc.HykbDLC;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusInfo;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;
import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.share.HykbShare;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.talmevik.fenrirex.bean.FenriRexData;
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener;
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener;
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener;
import com.talmevik.fenrirex.manage.FenriRexManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plugs into the framework as a SsjjFNSpecialAdapter. Its only instance state is the activity and
 * the cast platform adapter, both set in init, and every operation is reached through invoke by a
 * string name.
 */
public class FNSpecialAdapterHaoYouKB extends SsjjFNSpecialAdapter {

    /**
     * The public names of the auxiliary SDK operations (activation codes, gift codes, page and
     * dialog jumps, the old billboard panel and support). invoke compares with equalsIgnoreCase,
     * so a caller that passes "haoyoukb_checkgiftcode" reaches the same handler as the constant.
     */
    private static final String FUNC_CHECK_ACTIVATION_CODE = "HaoYouKB_checkActivationCode";
    private static final String FUNC_CHECK_DEVICE_IS_ACTIVATED = "HaoYouKB_checkDeviceIsActivated";
    private static final String FUNC_GET_ACTIVATION_UI_INFO = "HaoYouKB_getActivationUiInfo";
    private static final String FUNC_CHECK_ACTIVATION_CODE_WITHOUT_UI = "HaoYouKB_checkActivationCodeWithoutUI";
    private static final String FUNC_CHECK_GIFT_CODE = "HaoYouKB_checkGiftCode";
    private static final String FUNC_GET_GIFT_UI_INFO = "HaoYouKB_getGiftUiInfo";
    private static final String FUNC_CHECK_GIFT_CODE_WITHOUT_UI = "HaoYouKB_checkGiftCodeWithoutUI";
    private static final String FUNC_OPEN_PAGE_DETAIL = "HaoYouKB_openPageDetail";
    private static final String FUNC_JOIN_QQ_GROUP = "HaoYouKB_joinQQGroup";
    private static final String FUNC_OPEN_BIZ_DIALOG = "HaoYouKB_openBizDialog";
    private static final String FUNC_OPEN_COMMENT_DIALOG = "HaoYouKB_openCommentDialog";
    private static final String FUNC_OPEN_BILLBOARD_PANEL = "HaoYouKB_openBillBoardPanel";
    private static final String FUNC_LOAD_BILLBOARD_STATUS = "HaoYouKB_loadBillBoardStatus";
    private static final String FUNC_OPEN_SUPPORT = "HaoYouKB_openSupport";

    /**
     * Names of the GTS variants. FUNC_GTS_OPEN_SUPPORT and the older FUNC_OPEN_SUPPORT both lead
     * to gtsOpenSupport, so the two names behave the same.
     */
    private static final String FUNC_GTS_OPEN_SUPPORT = "HaoYouKB_gtsOpenSupport";
    private static final String FUNC_GTS_OPEN_BILLBOARD = "HaoYouKB_gtsOpenBillboard";
    private static final String FUNC_GTS_GET_BILLBOARD_MSG = "HaoYouKB_gtsGetBillboardMsg";
    private static final String FUNC_GTS_IS_BILLBOARD_ENABLE = "HaoYouKB_gtsIsBillboardEnable";
    private static final String FUNC_GTS_DEVICE_ACTIVATION_STATUS = "HaoYouKB_gtsGetDeviceActivationStatus";
    private static final String FUNC_GTS_USE_ACTIVATION_CODE = "HaoYouKB_gtsUseActivationCode";
    private static final String FUNC_GTS_USE_ACTIVATION_CODE_WITH_DIALOG = "HaoYouKB_gtsUseActivationCodeWithDialog";
    private static final String FUNC_GTS_USE_GIFT_CODE = "HaoYouKB_gtsUseGiftCode";
    private static final String FUNC_GTS_USE_GIFT_CODE_WITH_DIALOG = "HaoYouKB_gtsUseGiftCodeWithDialog";

    // 云存档
    private static final String FUNC_SAVE_ARCHIVE = "HaoYouKB_saveArchive";
    /**
     * Archive names served by HykbV2GameArchives. Save and read both require an archivesId that
     * parses to an integer greater than zero.
     */
    private static final String FUNC_READ_ARCHIVE = "HaoYouKB_readArchive";
    private static final String FUNC_QUERY_ALL_ARCHIVE = "HaoYouKB_queryAllArchive";

    // DLC相关功能
    private static final String FUNC_GET_ALL_DLC_INFO = "HaoYouKB_getAllDlcInfo";
    /**
     * DLC names, each served by a HykbDLC call except getAllDlcInfo, which reads data already held
     * by the application adapter.
     */
    private static final String FUNC_PURCHASE_DLC = "HaoYouKB_purchaseDlc";
    private static final String FUNC_EXCHANGE_DLC = "HaoYouKB_exchangeDlc";
    private static final String FUNC_QUERY_DLC = "HaoYouKB_queryDlc";
    private static final String FUNC_QUERY_ALL_DLC = "HaoYouKB_queryAllDlc";
    /**
     * These three game-data names sit in the DLC group, but their handlers call FenriRexManager,
     * not HykbDLC.
     */
    private static final String FUNC_SAVE_GAME_DATA = "HaoYouKB_saveGameData";
    private static final String FUNC_GET_GAME_DATA = "HaoYouKB_getGameData";
    private static final String FUNC_DELETE_GAME_DATA = "HaoYouKB_deleteGameData";

    // 请录日志
    private static final String FUNC_LOG_CUSTOM_EVENT = "HaoYouKB_logCustomEvent";
    /**
     * logCustomEvent goes to GtsStat, and getLogBasicInfo reads MobileAnalytics.
     */
    private static final String FUNC_GET_LOG_BASIC_INFO = "HaoYouKB_getLogBasicInfo";

    // 分享
    private static final String FUNC_SHARE = "HaoYouKB_share";

    // 成就
    private static final String FUNC_REPORT_ACHIEVEMENT = "HaoYouKB_reportAchievement";
    /**
     * FUNC_REPORT_ACHIEVEMENT is served by incrementAchievement, which adds steps to an
     * achievement rather than setting a value.
     */
    private static final String FUNC_OPEN_ACHIEVEMENT_PANEL = "HaoYouKB_openAchievementPanel";

    // 获取SDK接入时传入的nickName
    private static final String FUNC_GET_NICK_NAME = "HaoYouKB_getNickName";
    // 获取登录返回的nickName
    private static final String FUNC_GET_USER_NICKNAME = "getUserNickName";

    /**
     * The activity given to init. openBillBoardPanel, loadBillBoardStatus, share and
     * incrementAchievement pass this field to the SDK, not the activity that invoke received, so
     * those calls use whatever activity was current at init time.
     */
    private Activity mActivity = null;
    /**
     * The platform adapter cast in init. It supplies the uid for the GTS, support and game-data
     * handlers and the nickname for getUserNickName. It stays null until init has run.
     */
    private FNAdapterHaoYouKB mFNAdapterHaoYouKB = null;

    /**
     * Tells the framework whether invoke handles a name, checking membership with the inherited
     * isIn. Both nickname names appear here, including the unprefixed "getUserNickName", so the
     * framework also routes that generic name to this adapter.
     */
    @Override
    public boolean isSurportApi(String name) {
        // A name added to invoke must also be added to this list, or the framework may treat it as
        // unsupported and never call invoke with it.
        return isIn(name, FUNC_CHECK_ACTIVATION_CODE, FUNC_CHECK_DEVICE_IS_ACTIVATED,
                FUNC_GET_ACTIVATION_UI_INFO, FUNC_CHECK_ACTIVATION_CODE_WITHOUT_UI,
                FUNC_CHECK_GIFT_CODE, FUNC_GET_GIFT_UI_INFO, FUNC_CHECK_GIFT_CODE_WITHOUT_UI, FUNC_OPEN_PAGE_DETAIL,
                FUNC_JOIN_QQ_GROUP, FUNC_OPEN_BIZ_DIALOG, FUNC_OPEN_COMMENT_DIALOG, FUNC_OPEN_BILLBOARD_PANEL,
                FUNC_LOAD_BILLBOARD_STATUS, FUNC_OPEN_SUPPORT, FUNC_GTS_OPEN_SUPPORT,
                FUNC_GTS_OPEN_BILLBOARD, FUNC_GTS_GET_BILLBOARD_MSG, FUNC_GTS_IS_BILLBOARD_ENABLE,
                FUNC_GTS_DEVICE_ACTIVATION_STATUS, FUNC_GTS_USE_ACTIVATION_CODE, FUNC_GTS_USE_ACTIVATION_CODE_WITH_DIALOG,
                FUNC_GTS_USE_GIFT_CODE, FUNC_GTS_USE_GIFT_CODE_WITH_DIALOG, FUNC_SAVE_ARCHIVE, FUNC_READ_ARCHIVE,
                FUNC_QUERY_ALL_ARCHIVE, FUNC_GET_ALL_DLC_INFO, FUNC_PURCHASE_DLC, FUNC_EXCHANGE_DLC, FUNC_QUERY_DLC,
                FUNC_QUERY_ALL_DLC, FUNC_SAVE_GAME_DATA, FUNC_GET_GAME_DATA, FUNC_DELETE_GAME_DATA,
                FUNC_LOG_CUSTOM_EVENT, FUNC_GET_LOG_BASIC_INFO, FUNC_SHARE, FUNC_REPORT_ACHIEVEMENT,
                FUNC_OPEN_ACHIEVEMENT_PANEL, FUNC_GET_USER_NICKNAME, FUNC_GET_NICK_NAME);
    }

    /**
     * Must run before invoke. It stores the activity and adapter, then queues the support and GTS
     * core initialization. Neither initializer reports back to a caller; each only logs its
     * outcome.
     */
    @Override
    public void init(Activity activity, SsjjFNAdapter adapter) {
        // Stored for handlers that take the SDK's activity from the field rather than from their
        // own argument.
        this.mActivity = activity;

        // The cast throws ClassCastException if the framework passes an adapter of another type,
        // which stops init before either SDK module is initialized.
        mFNAdapterHaoYouKB = (FNAdapterHaoYouKB) adapter;

        // Both initializers go through runOnUiThread. Called from the UI thread they run at once
        // and in this order; from another thread they are posted, and they run in the order
        // posted.
        initGtsKefu(activity);
        // GTS core setup is the step whose success sends the start event in its onSucceed
        // callback.
        initGtsCore(activity);
    }

    /**
     * Dispatches on name through an if/else chain with equalsIgnoreCase. An unmatched name falls
     * through with no callback at all, so a caller waiting on its listener would never hear back.
     * Every branch passes the same activity, params and listener unchanged.
     */
    @Override
    public void invoke(final Activity activity, final String name, final SsjjFNParams params, final SsjjFNListener listener) {
        // The first four branches serve the auxiliary activation API, which takes the uid from
        // HaoYouKBApplication.mAdapter rather than from mFNAdapterHaoYouKB.
        if (FUNC_CHECK_ACTIVATION_CODE.equalsIgnoreCase(name)) {
            checkActivationCode(activity, params, listener);
        } else if (FUNC_CHECK_DEVICE_IS_ACTIVATED.equalsIgnoreCase(name)) {
            checkDeviceIsActivated(activity, params, listener);
        } else if (FUNC_GET_ACTIVATION_UI_INFO.equalsIgnoreCase(name)) {
            getActivationUiInfo(activity, params, listener);
        } else if (FUNC_CHECK_ACTIVATION_CODE_WITHOUT_UI.equalsIgnoreCase(name)) {
            checkActivationCodeWithoutUI(activity, params, listener);
        } else if (FUNC_CHECK_GIFT_CODE.equalsIgnoreCase(name)) {
            checkGiftCode(activity, params, listener);
        } else if (FUNC_GET_GIFT_UI_INFO.equalsIgnoreCase(name)) {
            getGiftUiInfo(activity, params, listener);
        } else if (FUNC_CHECK_GIFT_CODE_WITHOUT_UI.equalsIgnoreCase(name)) {
            checkGiftCodeWithoutUI(activity, params, listener);
        } else if (FUNC_OPEN_PAGE_DETAIL.equalsIgnoreCase(name)) {
            openPageDetail(activity, params, listener);
        } else if (FUNC_JOIN_QQ_GROUP.equalsIgnoreCase(name)) {
            joinQQGroup(activity, params, listener);
        } else if (FUNC_OPEN_BIZ_DIALOG.equalsIgnoreCase(name)) {
            openBizDialog(activity, params, listener);
        } else if (FUNC_OPEN_COMMENT_DIALOG.equalsIgnoreCase(name)) {
            openCommentDialog(activity, params, listener);
        } else if (FUNC_OPEN_BILLBOARD_PANEL.equalsIgnoreCase(name)) {
            openBillBoardPanel(activity, params, listener);
        } else if (FUNC_LOAD_BILLBOARD_STATUS.equalsIgnoreCase(name)) {
            loadBillBoardStatus(activity, params, listener);
        } else if (FUNC_GTS_OPEN_SUPPORT.equalsIgnoreCase(name) || FUNC_OPEN_SUPPORT.equalsIgnoreCase(name)) {
            // 旧客服接口同样调用GTS客服
            gtsOpenSupport(activity, params, listener);
        } else if (FUNC_GTS_OPEN_BILLBOARD.equalsIgnoreCase(name)) {
            // The GTS billboard handlers that follow use GtsBillboard or BillboardManager, not the
            // older HykbBillboard panel handlers above.
            gtsOpenBillboard(activity, params, listener);
        } else if (FUNC_GTS_GET_BILLBOARD_MSG.equalsIgnoreCase(name)) {
            gtsGetBillboardMsg(activity, params, listener);
        } else if (FUNC_GTS_IS_BILLBOARD_ENABLE.equalsIgnoreCase(name)) {
            gtsIsBillboardEnable(activity, params, listener);
        } else if (FUNC_GTS_DEVICE_ACTIVATION_STATUS.equalsIgnoreCase(name)) {
            gtsDeviceActivationStatus(activity, params, listener);
        } else if (FUNC_GTS_USE_ACTIVATION_CODE.equalsIgnoreCase(name)) {
            gtsUseActivationCode(activity, params, listener);
        } else if (FUNC_GTS_USE_ACTIVATION_CODE_WITH_DIALOG.equalsIgnoreCase(name)) {
            gtsUseActivationCodeWithDialog(activity, params, listener);
        } else if (FUNC_GTS_USE_GIFT_CODE.equalsIgnoreCase(name)) {
            gtsUseGiftCode(activity, params, listener);
        } else if (FUNC_GTS_USE_GIFT_CODE_WITH_DIALOG.equalsIgnoreCase(name)) {
            gtsUseGiftCodeWithDialog(activity, params, listener);
        } else if (FUNC_SAVE_ARCHIVE.equalsIgnoreCase(name)) {
            // The three archive branches use numeric archive ids, while the game-data branches
            // below use string saveIds returned by FenriRexManager.
            saveArchive(activity, params, listener);
        } else if (FUNC_READ_ARCHIVE.equalsIgnoreCase(name)) {
            readArchive(activity, params, listener);
        } else if (FUNC_QUERY_ALL_ARCHIVE.equalsIgnoreCase(name)) {
            queryAllArchive(activity, params, listener);
        } else if (FUNC_GET_ALL_DLC_INFO.equalsIgnoreCase(name)) {
            getAllDlcInfo(activity, params, listener);
        } else if (FUNC_PURCHASE_DLC.equalsIgnoreCase(name)) {
            purchaseDlc(activity, params, listener);
        } else if (FUNC_EXCHANGE_DLC.equalsIgnoreCase(name)) {
            exchangeDlc(activity, params, listener);
        } else if (FUNC_QUERY_DLC.equalsIgnoreCase(name)) {
            queryDLC(activity, params, listener);
        } else if (FUNC_QUERY_ALL_DLC.equalsIgnoreCase(name)) {
            queryAllDlc(activity, params, listener);
        } else if (FUNC_SAVE_GAME_DATA.equalsIgnoreCase(name)) {
            saveGameData(activity, params, listener);
        } else if (FUNC_GET_GAME_DATA.equalsIgnoreCase(name)) {
            getGameData(activity, params, listener);
        } else if (FUNC_DELETE_GAME_DATA.equalsIgnoreCase(name)) {
            deleteGameData(activity, params, listener);
        } else if (FUNC_LOG_CUSTOM_EVENT.equalsIgnoreCase(name)) {
            logCustomEvent(activity, params, listener);
        } else if (FUNC_GET_LOG_BASIC_INFO.equalsIgnoreCase(name)) {
            getLogBasicInfo(activity, params, listener);
        } else if (FUNC_SHARE.equalsIgnoreCase(name)) {
            share(activity, params, listener);
        } else if (FUNC_REPORT_ACHIEVEMENT.equalsIgnoreCase(name)) {
            // The reportAchievement name is served by incrementAchievement.
            incrementAchievement(activity, params, listener);
        } else if (FUNC_OPEN_ACHIEVEMENT_PANEL.equalsIgnoreCase(name)) {
            openAchievementPanel(activity, params, listener);
        } else if (FUNC_GET_NICK_NAME.equalsIgnoreCase(name) || FUNC_GET_USER_NICKNAME.equalsIgnoreCase(name)) {
            // Either nickname name, compared without case, reaches the same handler, which reads
            // the adapter's stored nickname.
            getUserNickName(activity, params, listener);
        }
    }

    /**
     * Starts the SDK's own activation-code check for the current uid, passing no code. The
     * adapter's uid comes from the static HaoYouKBApplication.mAdapter. Results arrive later
     * through HykbV2AuxActivationListener: onFailed maps to code 1 and onSucceed to code 0, both
     * with null params, so listeners must accept a null params object.
     */
    private void checkActivationCode(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // The SDK call is made from the UI thread, so invoke can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 获取adapter的uid
                    String uid = HaoYouKBApplication.mAdapter.getUid();
                    // The uid is logged before use so that a code failure can be matched to the
                    // uid that was sent.
                    LogUtil.i("获取adapter的uid: " + uid);
                    // This overload takes only the uid. checkActivationCodeWithoutUI uses the
                    // overload that also passes a code string.
                    HykbAuxSDK.checkActivationCode(uid, new HykbV2AuxActivationListener() {
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆激活码校验接口返回失败，code = " + code + ", msg = " + msg);
                            // The failure message carries the SDK's code and msg, so callers can
                            // show or log the reason without separate fields.
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "激活码激活失败，code = " + code + ", msg = " + msg, null);
                            }
                        }

                        @Override
                        public void onSucceed() {
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "激活码激活成功", null);
                            }
                        }
                    });
                } catch (Exception e) {
                    // This catch covers only exceptions thrown while starting the check. Failures
                    // inside the SDK arrive through onFailed instead.
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "激活码激活失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Asks the auxiliary SDK whether this device is already activated for the uid. The listener
     * has a single onActivationCheck callback, so every answer comes back with code 0 and an
     * "isActivated" string. Code 1 is sent only when the call throws.
     */
    private void checkDeviceIsActivated(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 获取adapter的uid
                    String uid = HaoYouKBApplication.mAdapter.getUid();
                    LogUtil.i("获取adapter的uid: " + uid);
                    // 设备是否已激活回调
                    HykbAuxSDK.getActivationStatusByDevice(uid, new HykbAuxActivationCheckListener() {
                        // Runs when the SDK has an answer, which can be after run has returned.
                        @Override
                        public void onActivationCheck(boolean isActivated) {
                            // SsjjFNParams values are strings, so the boolean becomes "true" or
                            // "false". Callers compare against those strings.
                            String isActivatedStr = isActivated ? "true" : "false";
                            SsjjFNParams param = new SsjjFNParams();
                            param.put("isActivated", isActivatedStr);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "设备激活状态查询成功", param);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "设备激活状态查询失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Reads the activation UI texts synchronously and returns them in one callback. The keys are
     * title, link, kbLink, linkTitle and linkStatus; getActivationLinkStatus is converted with
     * String.valueOf, so a status of 1 arrives as "1". If any step throws, the catch reports code
     * 1 with the exception message.
     */
    private void getActivationUiInfo(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 获取UI文案
                    HykbActivationUiInfo activationUiInfo = HykbAuxSDK.getActivationUiInfo();

                    // The five keys match the ones getGiftUiInfo returns, so a caller can read
                    // either result with the same code.
                    SsjjFNParams param = new SsjjFNParams();
                    param.put("title", activationUiInfo.getActivationTitle());
                    param.put("link", activationUiInfo.getActivationLink());
                    param.put("kbLink", activationUiInfo.getActivationKbLink());
                    param.put("linkTitle", activationUiInfo.getActivationLinkTitle());
                    // String.valueOf turns the primitive status into text; the other four getters
                    // are stored as returned.
                    param.put("linkStatus", String.valueOf(activationUiInfo.getActivationLinkStatus()));

                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "获取激活码UI文案成功", param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "获取激活码UI文案失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Validates an activation code entered by the caller, taken from params key "code", against
     * the uid. It uses the same callback mapping as checkActivationCode: onFailed maps to 1 and
     * onSucceed to 0, with null params.
     */
    private void checkActivationCodeWithoutUI(final Activity activity, final SsjjFNParams ssjjFNParams, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 获取adapter的uid
                    String uid = HaoYouKBApplication.mAdapter.getUid();
                    // The uid again comes from the static application adapter, not from
                    // mFNAdapterHaoYouKB.
                    LogUtil.i("获取adapter的uid: " + uid);
                    // 输入激活码激活
                    String activationCode = ssjjFNParams.get("code");

                    // This overload passes the caller's code. A missing "code" key is passed as
                    // whatever get returns for an absent key, and the SDK's answer comes back
                    // through onFailed.
                    HykbAuxSDK.checkActivationCode(uid, activationCode, new HykbV2AuxActivationListener() {

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆激活码校验接口返回失败，code = " + code + ", msg = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "激活码激活失败，code = " + code + ", msg = " + msg, null);
                            }
                        }

                        @Override
                        public void onSucceed() {
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "激活码激活成功", null);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "激活码激活失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Starts the SDK's gift-code flow for the uid. On success the gift UI is closed and the gift
     * name is returned under "giftName" with code 0; onFailed returns code 1 with null params.
     */
    private void checkGiftCode(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 获取adapter的uid
                    String uid = HaoYouKBApplication.mAdapter.getUid();
                    LogUtil.i("获取adapter的uid: " + uid);
                    // Logs the same uid a second time, under a device label.
                    LogUtil.i("checkGiftCode, device = " + uid);
                    HykbAuxSDK.checkGiftCode(uid, new HykbV2AuxGiftListener() {

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆礼包码校验接口返回失败，code = " + code + ", msg = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "礼包码校验失败，code = " + code + ", msg = " + msg, null);
                            }
                        }

                        @Override
                        public void onSucceed(String giftName) {
                            // onSucceed closes the gift UI before the listener check, so the UI
                            // closes even when the caller passed no listener.
                            LogUtil.i("好游快爆礼包码校验接口返回成功，礼包名称 = " + giftName);

                            // 关闭礼包兑换界面
                            HykbAuxSDK.closeGiftUI();

                            // 成功返回礼包名称giftName
                            if (ssjjFNListener != null) {
                                // Reply params are built only when a listener exists; nothing uses
                                // giftName otherwise.
                                SsjjFNParams param = new SsjjFNParams();
                                param.put("giftName", giftName);
                                ssjjFNListener.onCallback(0, "礼包码校验成功", param);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "礼包码校验失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Reads the gift-code UI texts synchronously. A null result from the SDK is reported as code 1
     * before any getter is touched. Otherwise the same five keys as getActivationUiInfo are
     * filled, with linkStatus stringified.
     */
    private void getGiftUiInfo(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取UI文案
                    HykbGiftUiInfo giftUiInfo = HykbAuxSDK.getGiftUiInfo();

                    // The null check gives a specific failure message and return, so the getters
                    // below are never called on null.
                    if (giftUiInfo == null) {
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "获取礼包码UI文案失败，返回数据为空", null);
                        }
                        return;
                    }

                    SsjjFNParams param = new SsjjFNParams();
                    param.put("title", giftUiInfo.getGiftTitle());
                    param.put("link", giftUiInfo.getGiftLink());
                    param.put("kbLink", giftUiInfo.getGiftKbLink());
                    param.put("linkTitle", giftUiInfo.getGiftLinkTitle());
                    param.put("linkStatus", String.valueOf(giftUiInfo.getGiftLinkStatus()));

                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "获取礼包码UI文案成功", param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "获取礼包码UI文案失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Redeems a gift code supplied in params key "code" for the uid, without SDK UI. Unlike
     * checkGiftCode it never calls closeGiftUI. Success returns "giftName" with code 0, and
     * failure returns code 1 with null params.
     */
    private void checkGiftCodeWithoutUI(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取adapter的uid
                    String uid = HaoYouKBApplication.mAdapter.getUid();
                    // The uid comes from the static application adapter, as in the other auxiliary
                    // code handlers.
                    LogUtil.i("获取adapter的uid: " + uid);
                    // 输入礼包码兑换

                    HykbAuxSDK.checkGiftCode(uid, params.get("code"), new HykbV2AuxGiftListener() {
                        // Failures from the SDK carry its own code and msg into the reply text.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆礼包码校验接口返回失败，code = " + code + ", msg = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "礼包码校验失败，code = " + code + ", msg = " + msg, null);
                            }
                        }

                        @Override
                        public void onSucceed(String giftName) {
                            LogUtil.i("好游快爆礼包码校验接口返回成功，礼包名称 = " + giftName);
                            SsjjFNParams param = new SsjjFNParams();
                            param.put("giftName", giftName);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "礼包码校验成功", param);       // success返回礼包名称
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "礼包码校验失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Opens an SDK page chosen by the integer in params key "biz". The inner try catches both a
     * parse failure and any exception thrown by openPageDetail, and both are reported with the
     * same "not an integer" message. For example, "12" opens page 12 and returns code 0, while
     * "abc" or a missing key makes parseInt throw and returns code 1.
     */
    private void openPageDetail(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 参数biz
                    String bizStr = params.get("biz");
                    // The nested try keeps parse errors apart from the outer catch, which here
                    // only sees exceptions thrown outside the inner block.
                    try {
                        // 打开页面
                        HykbAuxSDK.openPageDetail(Integer.parseInt(bizStr));
                        // Success is sent as soon as openPageDetail returns, not when the page has
                        // actually been shown.
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(0, "跳转页面详情成功", null);
                        }
                    } catch (Exception e) {
                        // Integer.parseInt also throws NumberFormatException for null and for
                        // padded text such as " 12", so those inputs take this branch as well.
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "跳转页面详情失败，biz非整型", null);
                        }
                    }
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "跳转页面详情失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Calls the SDK's joinQQGroup with no arguments. Code 0 means only that the call returned
     * without throwing; the SDK reports nothing back here.
     */
    private void joinQQGroup(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No params are read; the target is set inside the SDK.
                    HykbAuxSDK.joinQQGroup();

                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "跳转QQ群成功", null);
                    }
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "跳转QQ群失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Opens an SDK dialog for the integer in params key "biz", using the passed activity. Parsing
     * and the SDK call share one try, so a bad number and an SDK exception both end in code 1 with
     * the exception message.
     */
    private void openBizDialog(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // biz is read outside the try, and get itself is assumed not to throw here.
                String bizStr = params.get("biz");
                try {
                    // For example, "3" opens dialog 3, while "3.0" or "" throw
                    // NumberFormatException and return code 1.
                    int biz = Integer.parseInt(bizStr);
                    HykbAuxSDK.openBizDialog(activity, biz);
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "跳转业务功能弹窗成功", null);
                    }
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "跳转业务功能弹窗失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Opens the SDK comment dialog on the passed activity. Code 0 is sent right after the call
     * returns, before the user has done anything in the dialog.
     */
    private void openCommentDialog(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HykbAuxSDK.openCommentDialog(activity);
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "跳转评论弹窗成功", null);
                    }
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "跳转评论弹窗失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Shows the older billboard panel on mActivity. The success callback is sent only from
     * onPanelClose, so a caller's code-0 reply means the user has closed the panel, not just that
     * it opened. onFailed and synchronous exceptions both give code 1.
     */
    private void openBillBoardPanel(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the stored mActivity, not the activity argument, so the panel attaches
                    // to the activity given to init.
                    HykbBillboard.openBillBoardPanel(mActivity, new BillBoardPanelListener() {
                        @Override
                        public void onFailed(int code, String message) {
                            LogUtil.i("公告面板打开失败 -- code：" + code + ", message: " + message);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "打开公告失败，code：" + code + ", message: " + message, null);
                            }
                        }

                        @Override
                        public void onPanelClose() {
                            LogUtil.i("公告已关闭");
                            if (ssjjFNListener != null) {
                                // onPanelClose carries no data, so the reply has null params.
                                ssjjFNListener.onCallback(0, "打开公告成功", null);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "打开公告失败，msg = " + e.getMessage(), null);
                    }
                }
            }
        });
    }

    /**
     * Asks the older billboard API whether unread items exist. A successful answer returns
     * "unread" as "true" or "false" with code 0. Both failure paths return code 1 with an empty
     * SsjjFNParams rather than null.
     */
    private void loadBillBoardStatus(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses mActivity as the context, as openBillBoardPanel does.
                    HykbBillboard.loadBillBoardStatus(mActivity, new BillBoardUnreadListener() {
                        @Override
                        public void onFailed(int code, String message) {
                            LogUtil.i("公告未读状态获取失败：code：" + code + ", message: " + message);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "公告未读状态获取失败，code：" + code + ", message: " + message, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onResult(boolean hasUnread) {
                            LogUtil.i("公告未读状态：" + hasUnread);          // true表示有未读，false表示无未读
                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            // The key "unread" matches the one gtsGetBillboardMsg uses, so a
                            // caller can read either billboard API the same way.
                            ssjjFNParams.put("unread", String.valueOf(hasUnread));
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "公告未读状态获取成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "公告未读状态获取失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 快爆客服初始化
     *
     * @param activity
     */
    private void initGtsKefu(final Activity activity) {
        // Runs on the UI thread. It skips initialization with only a log line when gameId,
        // kefuChannel or kefuSecret is empty. Nothing reports this skip to the caller, but a later
        // GtsSupport.openSupport call goes through a module that was never initialized.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // TextUtils.isEmpty is true for null and for "", so an unset config field and a
                // blank one both stop initialization here.
                if (TextUtils.isEmpty(FNConfigHaoYouKB.gameId)
                        || TextUtils.isEmpty(FNConfigHaoYouKB.kefuChannel)
                        || TextUtils.isEmpty(FNConfigHaoYouKB.kefuSecret)) {
                    LogUtil.i("好游快爆-客服模块初始化失败，gameId、channel、secret不能为空");
                    return;
                }

                LogUtil.i("好游快爆-客服模块初始化");
                // orientation is passed without a check; only the three string fields are checked
                // above.
                GtsSupport.initSDK(activity, FNConfigHaoYouKB.gameId, FNConfigHaoYouKB.orientation, FNConfigHaoYouKB.kefuChannel, FNConfigHaoYouKB.kefuSecret);

            }
        });
    }

    /**
     * 快爆客服
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void gtsOpenSupport(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Opens GTS customer support for a uid. This handler runs on the calling thread with no
        // runOnUiThread, unlike the others. The adapter's uid is used unless params key "uid" is
        // non-empty; for example, adapter uid "1001" with param uid "abc" opens support for "abc",
        // while an empty or missing param keeps "1001". Code 0 means openSupport returned, and the
        // reply text includes the uid used.
        try {
            // getUid is read before the override check, so mFNAdapterHaoYouKB must be set even
            // when the caller supplies a uid; if it is null, the catch reports code 1.
            String uid = mFNAdapterHaoYouKB.getUid();
            LogUtil.i("快爆客服接口获取adapter的uid: " + uid);
            // 有参数传入uid时替换Adapter的uid
            String paramUid = params.get("uid", "");
            // The empty-string default of get makes a missing key and an empty value behave the
            // same.
            if (!TextUtils.isEmpty(paramUid)) {
                // 使用研发传入的uid（参数设备号）
                uid = paramUid;
                LogUtil.i("快爆客服接口使用研发传入的uid: " + uid);
            }

            // Both support names from invoke end up at this call.
            GtsSupport.openSupport(uid);
            if (listener != null) {
                listener.onCallback(0, "打开客服成功, uid = " + uid, new SsjjFNParams());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onCallback(1, "打开客服失败，msg = " + e.getMessage(), new SsjjFNParams());
            }
        }
    }


    /**
     * GTS-初始化
     *
     * @param activity
     */
    private void initGtsCore(final Activity activity) {
        // Initializes the GTS core on the UI thread from FNConfigHaoYouKB. It stops with a log
        // line if gtsGameId, gstKey or gtsChannel is empty. On success it commits the start event;
        // on failure it only logs, and there is no listener to notify.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The key field is named gstKey in the config class, while the other two fields
                // use the gts prefix.
                if (TextUtils.isEmpty(FNConfigHaoYouKB.gtsGameId)
                        || TextUtils.isEmpty(FNConfigHaoYouKB.gstKey)
                        || TextUtils.isEmpty(FNConfigHaoYouKB.gtsChannel)) {
                    LogUtil.i("好游快爆-GTS公告模块初始化失败，gameId、key、channel不能为空");
                    return;
                }

                LogUtil.i("好游快爆-GTS公告模块初始化");
                // The options carry the activity as context along with the three checked values
                // and the orientation also used by the support module.
                GtsCoreOptions options = new GtsCoreOptions.Builder()
                        .setContext(activity)                              // 上下文
                        .setGameId(FNConfigHaoYouKB.gtsGameId)                           // 游戏id
                        .setKey(FNConfigHaoYouKB.gstKey)                               // SDKKey
                        .setChannel(FNConfigHaoYouKB.gtsChannel)                          // 渠道编号
                        .setOrientation(FNConfigHaoYouKB.orientation)                      // 屏幕方向
                        .build();

                // GTS-初始化
                GtsCore.init(activity, options, new GtsInitListener() {
                    // An init failure is only logged, so GTS billboard and code calls made later
                    // run against a core that did not initialize.
                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtil.i("好游快爆-GTS公告模块初始化失败 code = " + code + " message = " + msg);
                    }

                    @Override
                    public void onSucceed() {
                        // The start event is sent only from this success path, so a failed or
                        // skipped init sends no start event.
                        LogUtil.i("好游快爆-GTS公告模块初始化成功");
                        // 上报激活事件
                        GtsStat.startEvent().commit();
                        LogUtil.i("快爆GTS激活事件上报");
                    }
                });
            }
        });
    }

    /**
     * GTS-打开公告活动
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void gtsOpenBillboard(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Opens the GTS billboard on the activity passed to invoke, not on mActivity. Code 0 is
        // sent from onClose, after the user dismisses the billboard, and onFailed or a thrown
        // exception gives code 1. Every reply carries a non-null, empty SsjjFNParams unless data
        // is added.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 公告关闭时触发onClose回调，打开失败时触发onFailed回调
                    GtsBillboard.openBillboard(activity, new GtsBillboardListener() {
                        // onClose is the success signal, so a caller that waits on this listener
                        // waits until the user closes the billboard.
                        @Override
                        public void onClose() {
                            LogUtil.i("公告已关闭");

                            // A listener that is null is skipped here, so nothing is reported in
                            // that case.
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "打开公告成功", new SsjjFNParams());
                            }

                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "打开公告失败，code：" + code + ", message: " + msg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "打开公告失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS-获取公告消息
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void gtsGetBillboardMsg(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Asks GTS whether unread billboard messages exist; no activity is passed to the SDK.
        // Success returns "unread" as "true" or "false" with code 0, and both failure paths return
        // code 1 with empty params.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // true表示有未读消息，false表示没有未读消息
                    GtsBillboard.getBillboardMsg(new GtsBillboardMsgListener() {
                        // The SDK's code and msg are kept in the reply text, because the reply
                        // params stay empty on failure.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("公告未读状态获取失败：code：" + code + ", message: " + msg);

                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "公告未读状态获取失败, code：" + code + ", message: " + msg, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onSucceed(boolean isUnread) {
                            LogUtil.i("公告未读状态：" + isUnread);

                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            // String.valueOf gives "true" or "false", the same format
                            // loadBillBoardStatus returns.
                            ssjjFNParams.put("unread", String.valueOf(isUnread));

                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "公告未读状态获取成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "获取公告消息失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS-是否开启公告
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void gtsIsBillboardEnable(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Reads synchronously from the BillboardManager singleton whether the billboard is
        // switched on and returns "enable" as "true" or "false". The value depends on the state
        // BillboardManager holds at that moment.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // true:开启，false:关闭
                    boolean isEnable = BillboardManager.getInstance().isBillboardEnable();

                    // A fresh params object per call keeps replies to different callers apart.
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    // The key is "enable", not "unread"; the two billboard queries use different
                    // keys.
                    ssjjFNParams.put("enable", String.valueOf(isEnable));

                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "获取公告是否开启获取成功", ssjjFNParams);
                    }

                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "获取公告是否开启失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS-设备是否已经激活
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void gtsDeviceActivationStatus(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Asks GtsCode whether the device is activated for the adapter's uid. Both listener
        // outcomes reply with code 0; onFailed sets "isActivated" to "false" and puts the SDK's
        // code and msg in the text, while onSucceed sets it to "true". Callers must read
        // "isActivated", not the result code, to tell the two apart.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The uid comes from mFNAdapterHaoYouKB, unlike the auxiliary device check,
                    // which reads the static application adapter.
                    GtsCode.checkDevice(mFNAdapterHaoYouKB.getUid(), new GtsActivationCodeListener() {

                        @Override
                        public void onFailed(int code, String msg) {
                            // 激活失败回调
                            LogUtil.i("好游快爆-GTS设备激活失败 code = " + code + " message = " + msg);
                            // Not activated counts as a valid answer, so it is returned with code
                            // 0 and the failure details go into the message.
                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            ssjjFNParams.put("isActivated", "false");
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "设备未激活, code = " + code + ", message = " + msg, ssjjFNParams);
                            }
                        }

                        @Override
                        public void onSucceed() {
                            // 激活成功回调
                            LogUtil.i("好游快爆-GTS设备激活成功");
                            // The same key as checkDeviceIsActivated, with the same "true"/"false"
                            // strings.
                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            ssjjFNParams.put("isActivated", "true");
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "设备激活成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * GTS-使用激活码
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void gtsUseActivationCode(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Redeems an activation code from params key "code" through GtsCode for the adapter's uid.
        // onSucceed gives code 0 and onFailed code 1, each with empty params. A thrown exception
        // also gives code 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The "" default means a missing code reaches the SDK as an empty string, and
                    // the SDK's rejection arrives through onFailed.
                    GtsCode.useActivationCode(mFNAdapterHaoYouKB.getUid(), params.get("code", ""), new GtsActivationCodeListener() {
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆-GTS激活码使用失败 code = " + code + " message = " + msg);
                            if (listener != null) {
                                listener.onCallback(1, "激活码使用失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onSucceed() {
                            LogUtil.i("好游快爆-GTS激活码使用成功");
                            if (listener != null) {
                                listener.onCallback(0, "激活码使用成功", new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onCallback(1, "激活码使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS-使用激活码（兑换弹窗）
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void gtsUseActivationCodeWithDialog(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Lets the GTS SDK show its own dialog to collect and redeem an activation code; params
        // are not read. The listener mapping is the same as gtsUseActivationCode: onSucceed gives
        // 0 and onFailed gives 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The uid is read inside the try, so a null adapter ends in the catch with
                    // code 1.
                    String id = mFNAdapterHaoYouKB.getUid();
                    // The activity is passed because the SDK needs it to show its dialog.
                    GtsCode.useActivationCodeWithDialog(activity, id, new GtsActivationCodeListener() {
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆-GTS激活码使用失败 code = " + code + " message = " + msg);
                            if (listener != null) {
                                listener.onCallback(1, "激活码使用失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onSucceed() {
                            LogUtil.i("好游快爆-GTS激活码使用成功");
                            if (listener != null) {
                                listener.onCallback(0, "激活码使用成功", new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onCallback(1, "激活码使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS-使用礼包码
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void gtsUseGiftCode(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Redeems a gift code from params key "code" through GtsCode for the adapter's uid.
        // Success returns "giftName" with code 0, and onFailed or a thrown exception returns code
        // 1 with empty params.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An absent code becomes "" through the default, and the SDK decides the
                    // outcome.
                    GtsCode.useGiftCode(mFNAdapterHaoYouKB.getUid(), params.get("code", ""), new GtsGiftCodeListener() {
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆-GTS礼包码使用失败 code = " + code + " message = " + msg);
                            if (listener != null) {
                                listener.onCallback(1, "礼包码使用失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onSucceed(String giftName) {
                            LogUtil.i("好游快爆-GTS礼包码使用成功, giftName: " + giftName);
                            if (listener != null) {
                                SsjjFNParams ssjjFNParams = new SsjjFNParams();
                                ssjjFNParams.put("giftName", giftName);
                                listener.onCallback(0, "礼包码使用成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onCallback(1, "礼包码使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS-使用礼包码（兑换弹窗）
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void gtsUseGiftCodeWithDialog(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // The dialog form of gtsUseGiftCode: the SDK collects the code itself and reports the gift
        // name on success. params are not read.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The adapter uid is the only identity sent; this handler has no caller
                    // override like gtsOpenSupport's.
                    String uid = mFNAdapterHaoYouKB.getUid();
                    // Success and failure map the same way as gtsUseGiftCode, so a caller can
                    // treat both gift-code names alike.
                    GtsCode.useGiftCodeWithDialog(activity, uid, new GtsGiftCodeListener() {
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆-GTS礼包码使用失败 code = " + code + " message = " + msg);
                            if (listener != null) {
                                listener.onCallback(1, "礼包码使用失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onSucceed(String giftName) {
                            LogUtil.i("好游快爆-GTS礼包码使用成功, giftName: " + giftName);
                            if (listener != null) {
                                SsjjFNParams ssjjFNParams = new SsjjFNParams();
                                ssjjFNParams.put("giftName", giftName);
                                listener.onCallback(0, "礼包码使用成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onCallback(1, "礼包码使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 保存云存档
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void saveArchive(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Saves one cloud archive through HykbV2GameArchives. It first requires archivesId to
        // parse to an integer above zero. It then fills title and, depending on archivesType,
        // string content, the bytes of that content, or a file path, and calls saveArchive. Only
        // onSuccess gives code 0; an invalid id, onFailed or a thrown exception gives code 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 存档ID
                    String archivesIdStr = params.get("archivesId", "");
                    // Declared outside the inner try so the parsed id is still in scope when the
                    // archive object is filled.
                    int archivesId;
                    // The inner try turns a parse failure into the same reply as a non-positive
                    // id, instead of the outer catch's exception message.
                    try {
                        // The "" default makes a missing id fail to parse. For example, "5" is
                        // accepted, while "", "abc" and "2.5" throw.
                        archivesId = Integer.parseInt(archivesIdStr);
                        // Zero and negatives parse but are refused, for example "0" or "-3".
                        if (archivesId <= 0) {
                            // 存档ID不是大于0的整数
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "存档失败，msg = 存档ID不是大于0整数", new SsjjFNParams());
                            }
                            // return leaves run, so no archive object is created and no SDK call
                            // is made.
                            return;
                        }
                    } catch (Exception e) {
                        // 存档ID不是大于0的整数
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "存档失败，msg = 存档ID不是大于0整数", new SsjjFNParams());
                        }
                        return;
                    }

                    // 其余参数
                    String archivesTitle = params.get("archivesTitle", "");
                    // Content is read whether or not the type uses it; only the "string" and
                    // "bytes" types use it.
                    String archivesContent = params.get("archivesContent", "");
                    // The type defaults to "string", so callers that send only id, title and
                    // content store plain text.
                    String archivesType = params.get("archivesType", "string");
                    // Used only when archivesType is "path".
                    String archivesPath = params.get("archivesPath", "");

                    // 创建存档对象
                    HykbV2GameArchives archives = new HykbV2GameArchives();
                    // 设置配置
                    archives.setArchivesId(archivesId);
                    // The title is set for every type and defaults to "".
                    archives.setArchivesTitle(archivesTitle);
                    // 根据存档类型设置存档内容或存档路径
                    if (archivesType.equalsIgnoreCase("string")) {
                        archives.setArchivesContent(archivesContent);
                    } else if (archivesType.equalsIgnoreCase("bytes")) {
                        // String.getBytes() uses the platform default charset, which is UTF-8 on
                        // Android, so "ab" becomes two bytes and multi-byte characters take
                        // several bytes.
                        archives.setArchivesContentBytes(archivesContent.getBytes());
                    } else if (archivesType.equalsIgnoreCase("path")) {
                        // The comparisons ignore case. An archivesType such as "json" sets neither
                        // content nor path, so the archive is saved with only its id and title.
                        archives.setArchiveFilePath(archivesPath);
                    }

                    // 保存
                    archives.saveArchive(new HykbV2ArchivesListener() {
                        // The SDK's failure code and msg go into the reply text.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("存档失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "存档失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onSuccess(HykbV2GameArchives returnArchive) {
                            LogUtil.i("存档成功");
                            if (ssjjFNListener != null) {
                                // The returned archive is not passed on, so callers get only code
                                // 0 with empty params.
                                ssjjFNListener.onCallback(0, "存档成功", new SsjjFNParams());
                            }
                        }
                    });

                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "存档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 读取云存档
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void readArchive(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Reads one cloud archive by its positive integer id. It uses the same id checks and
        // messages as saveArchive, and on success returns archivesId, archivesTitle and
        // archivesContent as strings.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 存档ID
                    String archivesIdStr = params.get("archivesId", "");
                    // Kept outside the inner try for use after validation.
                    int archivesId;
                    // A parse failure and a non-positive id give the same reply and both end the
                    // run early.
                    try {
                        // For example, "7" is read as archive 7, while "" from the default fails
                        // here.
                        archivesId = Integer.parseInt(archivesIdStr);
                        // The "greater than zero" rule matches saveArchive, so any id that could
                        // be saved can be read.
                        if (archivesId <= 0) {
                            // 存档ID不是大于0的整数
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "读档失败，msg = 存档ID不是大于0整数", new SsjjFNParams());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // 存档ID不是大于0的整数
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "读档失败，msg = 存档ID不是大于0整数", new SsjjFNParams());
                        }
                        return;
                    }

                    // 创建存档对象
                    HykbV2GameArchives archives = new HykbV2GameArchives();
                    // 设置存档ID
                    archives.setArchivesId(archivesId);

                    // 在主线程中执行 readArchive 方法
                    archives.readArchive(new HykbV2ArchivesListener() {
                        // Read failures keep the SDK's code and msg in the reply text.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("读档失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "读档失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        // returnArchive is the SDK's copy of the stored archive; only its id,
                        // title and string content are passed on.
                        @Override
                        public void onSuccess(HykbV2GameArchives returnArchive) {
                            LogUtil.i("读档成功：" +
                                    "存档ID：" + returnArchive.getArchivesId() + "\n" +
                                    "存档标题：" + returnArchive.getArchivesTitle() + "\n" +
                                    "存档内容：" + returnArchive.getArchivesContent()
                            );
                            // The id comes back as text through String.valueOf, matching how
                            // callers send it.
                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            // 返回存档所有数据
                            ssjjFNParams.put("archivesId", String.valueOf(returnArchive.getArchivesId()));
                            // Title and content are stored as the getters return them; the reply
                            // has no key for bytes or file path.
                            ssjjFNParams.put("archivesTitle", returnArchive.getArchivesTitle());
                            ssjjFNParams.put("archivesContent", returnArchive.getArchivesContent());
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "读档成功", ssjjFNParams);
                            }
                        }
                    });

                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "读档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 查询所有存档
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void queryAllArchive(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Lists all cloud archives and returns them grouped by id. Each entry is a nested
        // SsjjFNParams holding archivesId and archivesTitle, added with putObj under the id
        // string. For example, archives 1 "Slot A" and 2 "Slot B" give keys "1" and "2", each
        // mapping to its id and title. An empty list gives code 0 with empty params.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 创建存档对象
                    HykbV2GameArchives archives = new HykbV2GameArchives();

                    // 查询所有存档
                    archives.queryAllArchive(new HykbV2AllArchivesListener() {
                        // The failure callback returns empty params and puts the SDK's code and
                        // msg in the text.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("查询存档失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "查询存档失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        // Content is not included; a caller reads a single archive with
                        // readArchive.
                        @Override
                        public void onSuccess(List<HykbV2GameArchives> returnArchivesList) {
                            // size() is called before the listener check, so the list is touched
                            // even when no listener exists.
                            LogUtil.i("查询存档成功, 存档数量：" + returnArchivesList.size());
                            if (ssjjFNListener != null) {
                                // The outer params only groups the entries; each value is itself a
                                // params object rather than a string.
                                SsjjFNParams archivesById = new SsjjFNParams();
                                // 返回所有存档数据（存档ID、存档标题）
                                for (HykbV2GameArchives tempArchives : returnArchivesList) {
                                    SsjjFNParams archiveParams = new SsjjFNParams();
                                    archiveParams.put("archivesId", String.valueOf(tempArchives.getArchivesId()));
                                    archiveParams.put("archivesTitle", tempArchives.getArchivesTitle());
                                    // Keying by the id string lets callers look up an archive
                                    // directly by the id they would pass to readArchive.
                                    archivesById.putObj(String.valueOf(tempArchives.getArchivesId()), archiveParams);
                                }
                                ssjjFNListener.onCallback(0, "查询存档成功", archivesById);
                            }
                        }
                    });

                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "查询存档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 获取DLC信息
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void getAllDlcInfo(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Returns the DLC descriptions already held by HaoYouKBApplication.mAdapter as one JSON
        // string under "dlcInfoJsonStr". No SDK call is made. The whole body runs only when a
        // listener exists, and code 1 is returned if the adapter reports that DLC initialization
        // did not succeed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing here has side effects, so with no listener the work is skipped.
                    if (ssjjFNListener != null) {
                        // 检查DLC是否初始化成功
                        if (!HaoYouKBApplication.mAdapter.isDlcInitSucc()) {
                            // Returning before getDlcInfoArray means no DLC info is read from an
                            // adapter that reports failed DLC initialization.
                            ssjjFNListener.onCallback(1, "DLC模块未成功初始化", new SsjjFNParams());
                            return;
                        }

                        // 以JSONArray形式获取每个DLC的信息
                        JSONArray jsonArray = HaoYouKBApplication.mAdapter.getDlcInfoArray();
                        // 使用JSONArray的toString()方法转换成Json字符串
                        SsjjFNParams ssjjFNParams = new SsjjFNParams();
                        // JSONArray.toString() gives compact JSON text, which the caller must
                        // parse.
                        ssjjFNParams.put("dlcInfoJsonStr", jsonArray.toString());
                        ssjjFNListener.onCallback(0, "获取所有DLC信息成功", ssjjFNParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "获取所有DLC信息失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 购买DLC
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void purchaseDlc(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Buys a DLC item through HykbDLC.purchase, using the integer skuId and goodsName from
        // params. A non-integer skuId gives code 1 before any purchase starts. onSucceed gives
        // code 0 with empty params, and onFailed gives code 1 with the SDK's code and msg. payInfo
        // is only logged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 参数skuId
                String skuIdStr = params.get("skuId", "0");
                // Declared before the try so the parsed value can be used after it.
                int skuId;
                // The "0" default means a missing skuId parses to 0 and is sent to the SDK; only
                // non-numeric text such as "vip" is refused here.
                try {
                    // For example, "101" becomes sku 101.
                    skuId = Integer.parseInt(skuIdStr);
                } catch (Exception e) {
                    // The early return means no purchase runs for an unparsable skuId.
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "购买DLC失败，msg = skuId不是整数", new SsjjFNParams());
                    }
                    return;
                }
                // 参数goodsName
                String goodsName = params.get("goodsName", "");

                // 购买DLC
                HykbDLC.purchase(activity, skuId, goodsName, new HykbDLCPurchaseListener() {
                    // payInfo is received on failure too, but only code and msg are passed on.
                    @Override
                    public void onFailed(HykbPayInfo payInfo, int code, String msg) {
                        LogUtil.i("购买DLC失败, code = " + code + " message = " + msg);
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "购买DLC失败, code = " + code + " message = " + msg, new SsjjFNParams());
                        }
                    }

                    // payInfo is logged with toString, and the reply does not include it.
                    @Override
                    public void onSucceed(HykbPayInfo payInfo) {
                        // toString is called without a null check on payInfo.
                        LogUtil.i("购买DLC成功, payInfo: " + payInfo.toString());
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(0, "购买DLC成功", new SsjjFNParams());
                        }
                    }
                });
            }
        });
    }

    /**
     * 兑换码解锁DLC
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void exchangeDlc(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Unlocks a DLC item with a redeem code through HykbDLC.exchange. skuId must parse to an
        // integer, and code defaults to "". The SDK's onSucceed returns an int, and only 1 counts
        // as unlocked; any other value is reported as code 1 with that value in the text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 参数skuId
                String skuIdStr = params.get("skuId", "0");
                int skuId;
                try {
                    // As in purchaseDlc, a missing skuId becomes 0 and is sent, and only text that
                    // does not parse is refused.
                    skuId = Integer.parseInt(skuIdStr);
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "兑换码解锁DLC失败，msg = skuId不是整数", new SsjjFNParams());
                    }
                    return;
                }

                // 参数code
                String code = params.get("code", "");

                // 兑换码解锁DLC
                HykbDLC.exchange(activity, skuId, code, new HykbDLCExchangeListener() {
                    // The listener's parameter is named codeValue because the local String code,
                    // the redeem code, is already in scope.
                    @Override
                    public void onFailed(int codeValue, String msg) {
                        LogUtil.i("兑换码解锁DLC回调失败, code = " + codeValue + " message = " + msg);
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "兑换码解锁DLC失败, code = " + codeValue + " message = " + msg, new SsjjFNParams());
                        }
                    }

                    // onSucceed means the SDK answered, not that the unlock worked; the int
                    // decides that.
                    @Override
                    public void onSucceed(int ok) {
                        LogUtil.i("兑换码解锁DLC回调成功, ok: " + ok);
                        // For example, ok 1 gives code 0 with "ok = 1", while ok 0 gives code 1
                        // with "ok = 0".
                        if (ok == 1) {
                            LogUtil.i("兑换码解锁DLC成功");
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "兑换码解锁DLC成功, ok = " + ok, new SsjjFNParams());
                            }
                        } else {
                            LogUtil.i("兑换码解锁DLC失败");
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "兑换码解锁DLC失败, ok = " + ok, new SsjjFNParams());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询单个DLC状态
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void queryDLC(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Checks whether the player owns one DLC item. Any answer from the SDK is code 0, and
        // ownership goes into "value" as the SDK's integer in text. Only a non-integer skuId or
        // onFailed gives code 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 参数skuId
                String skuIdStr = params.get("skuId", "0");
                int skuId;
                try {
                    // For example, "101" queries sku 101, and a missing key queries sku 0 through
                    // the "0" default.
                    skuId = Integer.parseInt(skuIdStr);
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "查询DLC失败，msg = skuId不是整数", new SsjjFNParams());
                    }
                    return;
                }

                // 查询DLC
                HykbDLC.query(activity, skuId, new HykbDLCQueryListener() {
                    // Query failures carry the SDK's code and msg, with empty params.
                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtil.i("查询DLC回调失败, code = " + code + " message = " + msg);
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "查询DLC失败, code = " + code + " message = " + msg, new SsjjFNParams());
                        }
                    }

                    // ok is passed on unchanged, so callers must interpret it themselves.
                    @Override
                    public void onSucceed(int ok) {
                        LogUtil.i("查询DLC回调, ok: " + ok);
                        // The params are built before the ownership branch, so the reply is the
                        // same whether the item is owned or not.
                        SsjjFNParams ssjjFNParams = new SsjjFNParams();
                        ssjjFNParams.put("value", String.valueOf(ok));
                        // The log treats 1 as owned and every other value as not owned; callers
                        // should read "value" the same way.
                        if (ok == 1) {
                            LogUtil.i("DLC已拥有");
                        } else {
                            LogUtil.i("DLC未拥有");
                        }
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(0, "查询DLC成功", ssjjFNParams);
                        }
                    }
                });
            }
        });
    }


    /**
     * 查询所有DLC状态
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void queryAllDlc(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Fetches the status of every DLC item in one call and flattens it into a params object
        // keyed by skuId with the status as value. For example, items 101 with status 1 and 102
        // with status 0 give {"101": "1", "102": "0"}. An empty list gives code 0 with empty
        // params.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 查询所有DLC
                HykbDLC.queryAll(activity, new HykbDLCQueryAllListener() {
                    // Failure returns code 1 with the SDK's code and msg.
                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtil.i("查询所有DLC回调失败, code = " + code + " message = " + msg);
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "查询所有DLC失败, code = " + code + " message = " + msg, new SsjjFNParams());
                        }
                    }

                    // value.getList() is called on each loop pass; it is never stored.
                    @Override
                    public void onSucceed(HykbDLCSkuStatusData value) {
                        // One flat params object; unlike queryAllArchive, each value is a plain
                        // string.
                        SsjjFNParams ssjjFNParams = new SsjjFNParams();
                        // The loop walks the list by index up to its size at each check.
                        for (int i = 0; i < value.getList().size(); i++) {
                            // Each element is cast to HykbDLCSkuStatusInfo, and concatenating with
                            // "" turns the numeric skuId and status into strings.
                            ssjjFNParams.put("" + ((HykbDLCSkuStatusInfo) value.getList().get(i)).getSkuId(), "" + ((HykbDLCSkuStatusInfo) value.getList().get(i)).getStatus());
                        }

                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(0, "查询所有DLC成功", ssjjFNParams);
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存游戏数据
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void saveGameData(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Saves a game-data record through FenriRexManager. About a dozen string params are copied
        // into a FenriRexData object. On success the SDK's saveId is returned under "saveId"; this
        // is the id that getGameData and deleteGameData later need. Failures from the SDK or from
        // building the request give code 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Java evaluates mFNAdapterHaoYouKB.getUid() for the default before get runs,
                    // so the adapter is read even when the caller passes "uid". If the adapter is
                    // null, this throws into the catch.
                    String uid = params.get("uid", mFNAdapterHaoYouKB.getUid());
                    // The remaining fields default to "", except customData.
                    String roleId = params.get("roleId", "");
                    // customData defaults to "{}", an empty JSON object, rather than "".
                    String customData = params.get("customData", "{}");
                    String customName = params.get("customName", "");
                    String namespace = params.get("namespace", "");
                    String fileLocalName = params.get("fileLocalName", "");
                    String fileFormat = params.get("fileFormat", "");
                    String description = params.get("description", "");
                    String filePath = params.get("filePath", "");
                    String coverLocalName = params.get("coverLocalName", "");
                    String coverFile = params.get("coverFile", "");
                    String state = params.get("state", "");

                    // 用 FenriRexData 数据类创建对象
                    FenriRexData dataObj = new FenriRexData();

                    // 为对象设置数据属性
                    dataObj.setUid(uid);
                    // Every setter receives a non-null value, because each get above has a
                    // default.
                    dataObj.setRoleId(roleId);

                    // customData is stored as given; it is not parsed or checked as JSON here.
                    dataObj.setCustomData(customData);
                    dataObj.setCustomName(customName);
                    dataObj.setNamespace(namespace);
                    dataObj.setFileLocalName(fileLocalName);
                    dataObj.setFileFormat(fileFormat);
                    dataObj.setDescription(description);
                    // The filePath param is what ends up as the archive file; the names differ
                    // between the params and FenriRexData.
                    dataObj.setArchiveFile(filePath);
                    // The cover fields pair a name with a file value, as fileLocalName pairs with
                    // the archive file.
                    dataObj.setCoverLocalName(coverLocalName);
                    dataObj.setCoverFile(coverFile);
                    dataObj.setState(state);

                    // The whole object is logged before sending, so the exact request can be seen
                    // in logs.
                    LogUtil.i("好游快爆插件-存档数据：" + dataObj.toString());

                    // 保存数据
                    FenriRexManager.INSTANCE.saveArchive(dataObj, new SaveCloudArchivesListener() {
                        // The SDK's code and msg go into the reply text with empty params.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆插件-保存数据失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "保存数据失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        // saveId is the handle for later reads and deletes.
                        @Override
                        public void onSuccess(String saveId) {
                            LogUtil.i("好游快爆插件-保存数据成功, 存档id：" + saveId);
                            // 返回id给上层
                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            // Returned as given, with no check that it is non-empty.
                            ssjjFNParams.put("saveId", saveId);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "保存数据成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "存档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }

            }
        });
    }

    /**
     * 获取游戏数据
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void getGameData(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Reads game-data records through FenriRexManager for a uid, roleId, saveId and state. The
        // SDK replies with a JSON array. Each object is renamed into a nested params entry keyed
        // by its save_id, and the group is returned as one JSON string under "result". A parse
        // failure of any kind gives code 1 even though the SDK reported success.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As in saveGameData, the default getUid() is evaluated even when the caller
                    // supplies a uid.
                    String uid = params.get("uid", mFNAdapterHaoYouKB.getUid());
                    String roleId = params.get("roleId", "");
                    String saveId = params.get("saveId", "");
                    String state = params.get("state", "");

                    // 用 FenriRexData 数据类创建对象
                    FenriRexData dataObj = new FenriRexData();
                    // 为对象设置数据属性
                    dataObj.setUid(uid);
                    // roleId, saveId and state default to ""; what the SDK does with empty filters
                    // is decided on its side.
                    dataObj.setRoleId(roleId);
                    // saveId is the value returned earlier by saveGameData.
                    dataObj.setSaveId(saveId);
                    dataObj.setState(state);

                    // 读取存档
                    FenriRexManager.INSTANCE.readArchive(dataObj, new ReadCloudArchivesListener() {
                        // SDK failures return code 1 with its code and msg.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆插件-读取数据失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "读取数据失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        // msg holds the response body on success, not a status message.
                        @Override
                        public void onSuccess(String msg) {
                            // The raw body is logged before parsing, so a parse failure can be
                            // traced to the exact text.
                            LogUtil.i("好游快爆插件-读取数据成功, 读档数据：" + msg);
                            // 解析并返回给上层
                            try {
                                // If the body is not a JSON array, this throws JSONException and
                                // the inner catch reports code 1.
                                JSONArray jsonArrayResp = new JSONArray(msg);
                                // 多存档添加将数据对象放入archivesBySaveId中
                                SsjjFNParams archivesBySaveId = new SsjjFNParams();
                                // An empty array leaves archivesBySaveId empty, and "result" still
                                // comes back with code 0.
                                for (int i = 0; i < jsonArrayResp.length(); i++) {
                                    // getJSONObject throws if an element is not an object, and the
                                    // whole read is then reported as failed.
                                    JSONObject jsonObjectResp = jsonArrayResp.getJSONObject(i);
                                    SsjjFNParams archiveParams = new SsjjFNParams();
                                    // Each getString throws JSONException when its key is missing.
                                    // All five keys plus save_id must be present in every element,
                                    // or the whole read fails.
                                    archiveParams.put("fileUrl", jsonObjectResp.getString("file_url"));
                                    archiveParams.put("customName", jsonObjectResp.getString("name"));
                                    archiveParams.put("customData", jsonObjectResp.getString("custom_data"));
                                    archiveParams.put("uid", jsonObjectResp.getString("uid"));
                                    archiveParams.put("roleId", jsonObjectResp.getString("role_id"));
                                    // Keys are renamed for callers: file_url becomes fileUrl, name
                                    // becomes customName, custom_data becomes customData and
                                    // role_id becomes roleId. For example,
                                    // {"save_id":"s1","name":"slot",...} is stored under "s1" with
                                    // customName "slot".
                                    archivesBySaveId.putObj(jsonObjectResp.getString("save_id"), archiveParams);
                                }

                                // The grouped records go out as one string, so the caller gets a
                                // single "result" value to parse.
                                SsjjFNParams ssjjFNParams = new SsjjFNParams();
                                // toJson serializes the nested params, including each record's
                                // fields.
                                ssjjFNParams.put("result", archivesBySaveId.toJson());
                                if (ssjjFNListener != null) {
                                    ssjjFNListener.onCallback(0, "读取数据成功", ssjjFNParams);
                                }
                            } catch (Exception e) {
                                // Parse errors are logged and reported separately from SDK
                                // failures, with the JSON exception message in the text.
                                LogUtil.i("好游快爆插件-读取数据失败, 读档数据解析失败：" + e.getMessage());
                                if (ssjjFNListener != null) {
                                    ssjjFNListener.onCallback(1, "读取数据失败, 读档数据解析失败：" + e.getMessage(), new SsjjFNParams());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "读档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }


    /**
     * 删除游戏数据
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void deleteGameData(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Deletes a game-data record through FenriRexManager. It uses the same uid, roleId, saveId
        // and state fields as getGameData. onSuccess gives code 0 and onFailed code 1, each with
        // empty params.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The adapter uid is the default, and getUid() is called even when "uid" is
                    // given.
                    String uid = params.get("uid", mFNAdapterHaoYouKB.getUid());
                    String roleId = params.get("roleId", "");
                    String saveId = params.get("saveId", "");
                    String state = params.get("state", "");

                    // 用 FenriRexData 数据类创建对象
                    FenriRexData dataObj = new FenriRexData();
                    // 为对象设置数据属性
                    dataObj.setUid(uid);
                    dataObj.setRoleId(roleId);
                    // An empty saveId is sent as is; the SDK decides what it matches.
                    dataObj.setSaveId(saveId);
                    dataObj.setState(state);

                    // 删除存档
                    FenriRexManager.INSTANCE.removeArchive(dataObj, new RemoveCloudArchivesListener() {
                        // Failures keep the SDK's code and msg in the reply text.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("好游快爆插件-删除数据失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "删除数据失败, code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        // onSuccess carries no data, so the reply is only code 0.
                        @Override
                        public void onSuccess() {
                            LogUtil.i("好游快爆插件-删除数据成功");
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "删除数据成功", new SsjjFNParams());
                            }
                        }
                    });

                } catch (Exception e) {
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "删除数据失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 快爆GTS自定义事件上报
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void logCustomEvent(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Sends a custom GTS analytics event. params key "eventName" is required and becomes the
        // event name. Every other key is copied into the event's attribute map. Code 0 is sent
        // once commit returns, which does not show that the event reached a server.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 参数eventName
                    String eventName = params.get("eventName", "");
                    // Empty or missing eventName stops the call with code 1, and no event is
                    // built.
                    if (TextUtils.isEmpty(eventName)) {
                        // eventName为空
                        LogUtil.e("eventName is empty");
                        if (listener != null) {
                            listener.onCallback(1, "eventName不能为空！", new SsjjFNParams());
                        }
                    } else {
                        // 数据map，用于存放自定义事件的参数
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        // Iterates whatever keys the caller supplied, so the event takes its
                        // attributes from the params as sent.
                        for (String key : params.keys()) {
                            // eventName is skipped so it is not sent twice, once as the name and
                            // again as an attribute.
                            if ("eventName".equals(key)) {
                                continue;
                            }
                            // Values are copied as strings. For example, eventName "level_up" with
                            // level "5" sends event "level_up" with {level: "5"}.
                            paramsMap.put(key, params.get(key));
                        }

                        // 上报自定义事件
                        GtsStat.event(eventName, paramsMap).commit();
                        // The log line is written only after commit returns.
                        LogUtil.i("快爆Gts自定义事件上报");
                        // No event id or server reply exists here, so the success reply has empty
                        // params.
                        if (listener != null) {
                            listener.onCallback(0, "快爆Gts自定义事件上报成功", new SsjjFNParams());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "快爆Gts自定义事件上报失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 获取请录基础信息
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void getLogBasicInfo(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Returns the basic info string from MobileAnalytics under "basicInfo" with code 0. The
        // call is synchronous, and if it throws, the catch reports code 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取请录基础信息
                    String basicInfo = MobileAnalytics.getBasicInfo();
                    // The string is passed on as returned, with no parsing.
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("basicInfo", basicInfo);

                    LogUtil.i("获取基础信息成功, basicInfo = " + basicInfo);
                    if (listener != null) {
                        listener.onCallback(0, "获取基础信息成功", ssjjFNParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取基础信息失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 分享
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void share(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Opens the share panel for the forum id set in FNConfigHaoYouKB, with default text from
        // params "content" and image links from params "imageList". Code 0 means the panel was
        // requested, not that anything was shared.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 拉起分享面板，参数（Activity, 论坛ID, 默认文本内容, 图片列表）
                    // 图片链接用逗号分隔
                    String forumId = FNConfigHaoYouKB.forumId;
                    // Missing content becomes "", so the panel opens with empty default text.
                    String defaultContent = params.get("content", "");
                    // Image links arrive as one comma-separated string.
                    String imageListStr = params.get("imageList", "");
                    // 拆分图片链接字符串转成图片列表
                    String[] imageArray = imageListStr.split(",");
                    // The list holds only the non-empty pieces from the split below.
                    List<String> images = new ArrayList<>();
                    // String.split drops trailing empty pieces but keeps inner ones, and "" splits
                    // to a single "" element; the loop then drops what is left empty.
                    for (String image : imageArray) {
                        // For example, "a.png,,b.png," gives [a.png, b.png], and "" gives an empty
                        // list, so no images are passed.
                        if (!TextUtils.isEmpty(image)) {
                            images.add(image);
                        }
                    }
                    // mActivity is used, not the activity argument, and the forum id never comes
                    // from params.
                    HykbShare.share(mActivity, forumId, defaultContent, images);

                    // Success is sent right after share returns, since the SDK call takes no
                    // listener.
                    if (listener != null) {
                        listener.onCallback(0, "拉起分享成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "拉起分享失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 上报成就
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void incrementAchievement(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Adds steps to an achievement through HykbAchievement.increment on mActivity.
        // achievementId and step are both required, and step must parse to an integer. On success
        // both values are echoed back. An empty field, a bad step or an SDK failure gives code 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 从传入参数获取成就 id 和步骤
                    String achievementId = params.get("achievementId", "");
                    // step arrives as text and is parsed only after the empty check.
                    String stepStr = params.get("step", "");
                    // Either field empty stops the call with code 1, and nothing is sent to the
                    // SDK.
                    if (TextUtils.isEmpty(achievementId) || TextUtils.isEmpty(stepStr)) {
                        LogUtil.e("incrementAchievement: achievementId or step is empty");
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "成就上报失败，成就id或步数不能为空！", new SsjjFNParams());
                        }
                        return;
                    }

                    // 步数是整数
                    int step = Integer.parseInt(stepStr);

                    // 上报成就
                    HykbAchievement.increment(mActivity, achievementId, step, new HykbAchievementIncrementListener() {
                        // Failure keeps the SDK's code and msg in the reply text.
                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("incrementAchievement: 成就上报失败 code = " + code + " message = " + msg);
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(1, "成就上报失败，code = " + code + " message = " + msg, new SsjjFNParams());
                            }
                        }

                        // Success echoes the request, so the caller can match the reply to the
                        // increment it sent.
                        @Override
                        public void onSucceed() {
                            LogUtil.i("incrementAchievement: 成就上报成功");
                            // The reply is built only after the SDK confirms.
                            SsjjFNParams ssjjFNParams = new SsjjFNParams();
                            // achievementId and step are read inside the listener; Java lets the
                            // anonymous class use them because neither is reassigned after it is
                            // set.
                            ssjjFNParams.put("achievementId", achievementId);
                            ssjjFNParams.put("step", String.valueOf(step));
                            if (ssjjFNListener != null) {
                                ssjjFNListener.onCallback(0, "成就上报成功", ssjjFNParams);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "成就上报失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 打开成就面板
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void openAchievementPanel(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Opens the SDK's achievement panel on the activity passed to invoke. Code 0 is sent as
        // soon as the call returns, before the user interacts with the panel.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 打开快爆成就面板
                    HykbAchievement.openAchievementPanel(activity);
                    // No close or failure callback exists for this panel here, so only a thrown
                    // exception gives code 1.
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "打开成就面板成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "打开成就面板失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 获取SDK接入时传入的nickName
     *
     * @param activity
     * @param params
     * @param ssjjFNListener
     */
    private void getUserNickName(final Activity activity, final SsjjFNParams params, final SsjjFNListener ssjjFNListener) {
        // Returns the nickname held by mFNAdapterHaoYouKB under "nickName". A null or empty
        // nickname gives code 1. Both nickname names from invoke reach this handler.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getNickName runs on the UI thread inside the try, so a null adapter ends in
                    // the catch with code 1.
                    String nickName = mFNAdapterHaoYouKB.getNickName();
                    // The code does not set the nickname here; it returns whatever the adapter
                    // holds at the time of the call, and is empty until that value is set.
                    if (nickName == null || TextUtils.isEmpty(nickName)) {
                        // nickName为空
                        if (ssjjFNListener != null) {
                            ssjjFNListener.onCallback(1, "nickName为空", new SsjjFNParams());
                        }
                        return;
                    }

                    // 返回
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    // The key "nickName" is the same for both request names.
                    ssjjFNParams.put("nickName", nickName);

                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(0, "获取nickName成功", ssjjFNParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ssjjFNListener != null) {
                        ssjjFNListener.onCallback(1, "获取用户昵称失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }
}
