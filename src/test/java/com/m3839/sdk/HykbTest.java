/*
 * Tests the com.m3839.sdk modules directly, without the FN layer: the start check, check-config
 * parsing, the DLC flow and the DLC request signature. Listeners append what they hear to heard,
 * and next() waits for exactly one new entry and returns it, so assertions read answers in arrival
 * order. The stub server starts once per class. Each test builds a plain Activity and inits
 * CommonMananger with game id 10001, which the requests then carry.
 */
package com.m3839.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.m3839.sdk.check.CheckManager;
import com.m3839.sdk.check.CheckModel;
import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.dlc.DlcModel;
import com.m3839.sdk.dlc.DlcManager;
import com.m3839.sdk.dlc.HykbDLC;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;
import com.m3839.sdk.dlc.listener.HykbDLCInitListener;
import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;
import com.m3839.sdk.pay.HykbPay;
import com.m3839.sdk.pay.bean.HykbPayInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.server.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HykbTest {
    /**
     * The same key FNFunctionsTest writes to FNConfigHaoYouKB.dlcKey.
     */
    private static final String APP_KEY = "hykbStubDlcKey16-app-key"; // stubs/data/hykb_dlc.json
    private Activity activity;
    /** What the listeners heard, in order. */
    private final List<Object> heard = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    @Before
    public void hykbInit() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMananger.getInstance().init(activity, "10001", 1);
    }

    /**
     * Records the size before waiting, so it returns the first entry added after the call and
     * fails if none arrives.
     */
    private Object next() throws InterruptedException {
        int size = heard.size();
        assertTrue(Stub.idleUntil(() -> heard.size() > size));
        return heard.get(size);
    }

    /**
     * Success is recorded as the string "go on" and failure as the Integer code, so one list tells
     * the two apart.
     */
    private final CheckListener checkListener = new CheckListener() {
        @Override
        public void onCheckSuccess() {
            heard.add("go on");
        }

        @Override
        public void onCheckFailure(int code, String msg) {
            heard.add(code);
        }
    };

    /**
     * Returns null if the fragment never appears, and the caller then fails on its first use.
     */
    private DialogFragment dialog(String tag) throws InterruptedException {
        Stub.idleUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * No compliant package is installed, so the LimitDialog shows and neither listener method is
     * called.
     */
    @Test
    public void checkWithoutCompliantAppBlocksWithLimitDialog() throws Exception {
        CheckManager.getInstance().startCheck(activity, checkListener);
        TipDialog limit = (TipDialog) dialog("LimitDialog");
        assertTrue(limit.getDialog().isShowing());
        assertTrue(heard.isEmpty());
        // The check-config request carries the game id given to CommonMananger.init in setup.
        assertTrue(Stub.received("/hykb/sdk/game/forceSdk/getCheckConfig").toString().contains("gameId=10001"));

        // tip_txt opens the website as ACTION_VIEW; cancel_txt then both kills the process and
        // finishes the activity.
        limit.findViewById(R.id.tip_txt).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(StubServer.BASE + "/hykb/website", site.getDataString());
        limit.findViewById(R.id.cancel_txt).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkPassesWithCompliantAppAndBlocksIllegalApp() throws Exception {
        // With the compliant package the check succeeds.
        install("com.example.compliant.gamebox");
        CheckManager.getInstance().startCheck(activity, checkListener);
        assertEquals("go on", next());

        // With an illegal package added next to it, the check blocks with a TipDialog. heard stays
        // at size 1, so this second check calls neither listener method, and confirming kills the
        // process.
        install("com.example.illegal.speedhack");
        CheckManager.getInstance().startCheck(activity, checkListener);
        TipDialog tip = (TipDialog) dialog("TipDialog");
        assertEquals(1, heard.size());
        tip.findViewById(R.id.confirm_txt).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * The listener answers synchronously, since each assertion reads heard right after the parse
     * calls.
     */
    @Test
    public void checkRepliesWithoutConfigFail() {
        OnRequestListener listener = new OnRequestListener() {
            @Override
            public void loadSuccess(Object param) {
                heard.add(param);
            }

            @Override
            public void loadFailure(int code, String msg) {
                heard.add(code + ":" + msg);
            }
        };
        // Built with null because only the static parse path is run.
        CheckModel model = new CheckModel(null);
        // Case one: an empty body fails with -1 and the common server-exception text. Case two:
        // code 1000 with nothing to parse fails with -1 and the parse error. Case three: any other
        // code is passed through with its msg, giving "1001:closed".
        CheckModel.parseCheckConfig(model, "", listener);
        CheckModel.parseCheckConfig(model, "{\"code\":1000}", listener);
        CheckModel.parseCheckConfig(model, "{\"code\":1001,\"msg\":\"closed\"}", listener);
        assertEquals("-1:" + activity.getString(R.string.hykb_common_server_exception), heard.get(0));
        assertTrue(heard.get(1).toString().startsWith("-1:")); // the parse error's message
        assertEquals("1001:closed", heard.get(2));
    }

    @Test
    public void dlcInitPurchaseExchangeAndQueries() throws Exception {
        // Set before init because the purchase request below must carry userId=u1.
        SharedDataUtil.setUser("u1", "state1");
        HykbDLC.init(activity, APP_KEY, new HykbDLCInitListener() {
            @Override
            public void onSucceed(HykbDLCInitData data) {
                // Records the second sku as "id:price"; the stub data makes this "102:12.00".
                heard.add(data.getList().get(1).getSkuId() + ":" + data.getList().get(1).getPrice());
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add(code);
            }
        });
        assertEquals("102:12.00", next());

        HykbDLCPurchaseListener purchase = new HykbDLCPurchaseListener() {
            @Override
            public void onSucceed(HykbPayInfo payInfo) {
                heard.add(payInfo);
            }

            @Override
            public void onFailed(HykbPayInfo payInfo, int code, String msg) {
                // Records the code and money, or null when no pay info exists. An unknown sku
                // (999) fails with 2002 and no pay info, while sku 102 ends UNPAID with the 12.00
                // price from init.
                heard.add(code + ":" + (payInfo == null ? null : payInfo.money));
            }
        };
        HykbDLC.purchase(activity, 102, "Costume pack", purchase);
        assertEquals(HykbPay.UNPAID + ":12.00", next());
        assertTrue(Stub.received("/hykb/dlc/api/order/getOrderId").toString().contains("userId=u1"));
        HykbDLC.purchase(activity, 999, "Unknown", purchase);
        assertEquals("2002:null", next());

        HykbDLC.exchange(activity, 101, "ANY-CODE", new HykbDLCExchangeListener() {
            @Override
            public void onSucceed(int count) {
                heard.add("exchanged " + count);
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add(code);
            }
        });
        // Any exchange code for sku 101 is refused with 2003.
        assertEquals(2003, next());

        HykbDLC.query(activity, 101, new HykbDLCQueryListener() {
            @Override
            public void onSucceed(int count) {
                heard.add("count " + count);
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add(code);
            }
        });
        // Nothing was bought or exchanged, so the count of sku 101 is 0.
        assertEquals("count 0", next());

        HykbDLC.queryAll(activity, new HykbDLCQueryAllListener() {
            @Override
            public void onSucceed(HykbDLCSkuStatusData data) {
                // Records the list size and the first sku's id and status, for example "2:101=0".
                heard.add(data.getList().size() + ":" + data.getList().get(0).getSkuId() + "=" + data.getList().get(0).getStatus());
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add(code);
            }
        });
        assertEquals("2:101=0", next());

        // DlcManager is a singleton, so it is reset to keep this init from carrying into other
        // tests.
        DlcManager.getInstance().reset();
        assertFalse(DlcManager.getInstance().isInitialized());
    }

    @Test
    public void dlcSignIsOverSortedParamsAndAppKey() {
        DlcModel model = new DlcModel(null);
        model.setGameInfo("10001", "k");
        // The map iterates in descending key order (time, b, a). Because the expected digest is
        // over the ascending order followed by the app key, signParams must sort the keys itself
        // rather than trust the map's order.
        Map<String, String> params = new TreeMap<>((a, b) -> b.compareTo(a));
        params.put("a", "1");
        params.put("time", "5");
        params.put("b", "2");
        assertEquals("42f8bdef14ad1cfe6e66b7836085b1e6", DlcModel.signParams(model, params)); // md5("a=1b=2time=5k")
    }
}
