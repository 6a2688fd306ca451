/*
 * Starts the platform SDK for this build: it registers itself on HaoYouKBApplication, inits the
 * common manager and FenriRex with the config values, then starts the compliance check. Only a
 * passed check leads to login; login stores the user, starts ChenMiTask and then the DLC init. The
 * getters expose state that these asynchronous callbacks fill in, so they read empty or false
 * until login and DLC init have answered, and stay so if either fails.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fn.common.realname.core.chenmi.callback.ChenMiTask;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.m3839.sdk.check.CheckManager;
import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.dlc.HykbDLC;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuInfo;
import com.m3839.sdk.dlc.listener.HykbDLCInitListener;
import com.m3839.sdk.login.HykbLogin;
import com.talmevik.fenrirex.manage.FenriRexManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HaoYouKB platform adapter: runs the HYKB init and its compliance check and the cloud data
 * init; on a device that passes the check it signs the player in, then runs the DLC init and the
 * realname online-time task for that player.
 */
public class FNAdapterHaoYouKB extends SsjjFNAdapter {
    /**
     * Empty until login answers; the shown code never clears them again.
     */
    private String uid = "";
    private String nickName = "";
    private boolean dlcInitSucc = false;
    private JSONArray dlcInfoArray = new JSONArray();

    @Override
    public void init(final Activity activity) {
        // Published on the static field before any SDK call below runs.
        HaoYouKBApplication.mAdapter = this;
        CommonMananger.getInstance().init(activity.getApplicationContext(), FNConfigHaoYouKB.gameId, FNConfigHaoYouKB.orientation);
        FenriRexManager.INSTANCE.initAppIdAndKey(activity.getApplication(), FNConfigHaoYouKB.commonFenriRexAppId, FNConfigHaoYouKB.commonFenriRexAppKey);
        // The compliance check comes first: the player signs in only on a device that passes it.
        CheckManager.getInstance().startCheck(activity, new CheckListener() {
            @Override
            public void onCheckSuccess() {
                signIn(activity);
            }

            @Override
            public void onCheckFailure(int code, String msg) {
                // On failure login and DLC init never run; the code and message are only logged.
                LogUtil.i("HYKB check fail, code = " + code + ", msg = " + msg);
            }
        });
    }

    private void signIn(final Activity activity) {
        // Each time this callback runs it overwrites uid and nickName, starts another ChenMiTask
        // and runs DLC init again.
        HykbLogin.login(activity, (userId, userNickName, userState) -> {
            uid = userId;
            nickName = userNickName;
            // Stores the user for the HYKB modules; HykbAchievement.increment reads the id back
            // through getUserId.
            SharedDataUtil.setUser(userId, userState);
            // The task gets the application context, not the activity.
            new ChenMiTask(activity.getApplicationContext(), userId).start();
            initDlc(activity);
        });
    }

    private void initDlc(Activity activity) {
        HykbDLC.init(activity, FNConfigHaoYouKB.dlcKey, new HykbDLCInitListener() {
            @Override
            public void onSucceed(HykbDLCInitData data) {
                // A fresh array is built and swapped in at the end; on a JSON error the entries
                // made so far are still published and dlcInitSucc is still set.
                JSONArray array = new JSONArray();
                try {
                    // A null list throws NullPointerException, which the catch below also takes,
                    // leaving an empty array.
                    for (HykbDLCSkuInfo sku : data.getList()) {
                        array.put(new JSONObject().put("skuId", sku.getSkuId())
                                .put("skuName", sku.getSkuName()).put("price", sku.getPrice()));
                    }
                } catch (Exception e) {
                    LogUtil.e("dlc info: " + e.getMessage());
                }
                // The field is replaced, never changed in place, so an array already returned by
                // getDlcInfoArray keeps its contents.
                dlcInfoArray = array;
                dlcInitSucc = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                // dlcInitSucc stays false and dlcInfoArray keeps its earlier value, empty if never
                // set.
                LogUtil.i("DLC init fail, code = " + code + ", msg = " + msg);
            }
        });
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isDlcInitSucc() {
        return dlcInitSucc;
    }

    public JSONArray getDlcInfoArray() {
        return dlcInfoArray;
    }
}
