/*
 * Drives each FN function by name through SsjjFNSDK.invoke with a GameActivity, the way a game
 * calls it, and checks the codes and params its callbacks return. Setup starts the stub server,
 * writes the static FNConfigHaoYouKB settings, installs the compliant game-box package so the
 * start check passes, builds the activity, and waits until GTS init, DLC init and sign-in have all
 * finished. Teardown writes the placeholder values back. start fires a call and returns a Result
 * that the callback fills later, call also waits for that answer, and submitInDialog types a code
 * into the code dialog for the UI variants. Across these tests, 0 is asserted for accepted calls
 * and 1 for refused or invalid input.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.brivino.sdk.code.CodeDialog;
import com.brivino.sdk.code.CodeManager;
import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.support.ui.SupportWebActivity;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.demo.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every FN function through SsjjFNSDK.invoke, as a game calls it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FNFunctionsTest {
    /**
     * Built in setup and passed to every invoke, so the Intents the functions start are read back
     * from shadowOf(game).
     */
    private Activity game;

    /** One callback: code, message and params. */
    static final class Result {
        /**
         * Stays null until the callback runs, so a non-null code is the "answered" signal that
         * call and the UI tests wait on.
         */
        volatile Integer code;
        volatile String msg;
        volatile SsjjFNParams params;

        /**
         * Only valid after the answer: before it, params is null and this throws
         * NullPointerException.
         */
        String get(String key) {
            return params.get(key);
        }
    }

    @Before
    public void startGame() throws Exception {
        // Started before the activity is built, because the wait below depends on the init that
        // setup triggers.
        Stub.start();
        // The fields are static and are written before buildActivity, so they are in place when
        // the activity's setup runs the SDK init; the DLC key is the same one HykbTest uses as
        // APP_KEY.
        FNConfigHaoYouKB.gameId = "10001";
        FNConfigHaoYouKB.dlcKey = "hykbStubDlcKey16-app-key";
        FNConfigHaoYouKB.gtsGameId = "gts-demo";
        FNConfigHaoYouKB.gstKey = "gts-demo-key";
        FNConfigHaoYouKB.commonFenriRexAppId = "stub-cloud-app";
        FNConfigHaoYouKB.commonFenriRexAppKey = "stub-cloud-key";
        // With this package installed the start check passes;
        // withoutTheGameBoxTheCheckBlocksAndNobodySignsIn removes it to get the blocking path.
        PackageInfo gameBox = new PackageInfo();
        gameBox.packageName = "com.example.compliant.gamebox";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gameBox);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // All three conditions must hold: GTS inited, DLC inited, and a non-empty uid. If they do
        // not all hold before the wait gives up, setup fails here instead of in a later call.
        assertTrue(Stub.idleUntil(() -> GtsCore.isInited() && HaoYouKBApplication.mAdapter.isDlcInitSucc()
                && !HaoYouKBApplication.mAdapter.getUid().isEmpty()));
        // The process-wide code manager keeps the activity of its first use (an earlier test's).
        CodeManager.getInstance().activity = game;
    }

    @After
    public void restoreConfig() {
        // The config fields are static, so without this reset the stub values would carry into
        // other test classes run in the same JVM.
        FNConfigHaoYouKB.gameId = "YOUR_GAME_ID";
        FNConfigHaoYouKB.dlcKey = "";
        FNConfigHaoYouKB.gtsGameId = "YOUR_GTS_GAME_ID";
        FNConfigHaoYouKB.gstKey = "YOUR_GST_KEY";
        FNConfigHaoYouKB.commonFenriRexAppId = "";
        FNConfigHaoYouKB.commonFenriRexAppKey = "";
    }

    /**
     * keyValues are read as key, value pairs, so ("code", "ANY") becomes {code=ANY}; an odd count
     * throws ArrayIndexOutOfBoundsException on the last key. Returns at once, and the Result may
     * still be empty.
     */
    private Result start(String name, String... keyValues) {
        SsjjFNParams params = new SsjjFNParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Result result = new Result();
        // code is assigned last, so once a waiter sees it non-null, msg and params are already
        // set.
        SsjjFNSDK.getInstance().invoke(game, name, params, (code, msg, p) -> {
            result.msg = msg;
            result.params = p;
            result.code = code;
        });
        return result;
    }

    /**
     * Fails with "<name> answered" if the callback never sets code within Stub.idleUntil's wait.
     */
    private Result call(String name, String... keyValues) throws InterruptedException {
        Result result = start(name, keyValues);
        assertTrue(name + " answered", Stub.idleUntil(() -> result.code != null));
        return result;
    }

    /**
     * The wait's result is not asserted. If no CodeDialog appears, getLatestDialog may be null or
     * another dialog, and the test fails on the cast or the findViewById that follows.
     */
    private static void submitInDialog(String code) throws InterruptedException {
        Stub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog);
        CodeDialog dialog = (CodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.brivino.sdk.code.R.id.hykb_edit_code)).setText(code);
        // The submit click sends the typed code, and the answer goes to the Result of the start
        // call that opened this dialog.
        dialog.findViewById(com.brivino.sdk.code.R.id.hykb_btn_submit).performClick();
    }

    @Test
    public void signedInPlayerAndGtsInit() throws Exception {
        // Both nickname functions must return the same value; the support check is queried with
        // the name in lower case.
        String nickName = call("HaoYouKB_getNickName").get("nickName");
        assertTrue(nickName.startsWith("玩家"));
        assertEquals(nickName, call("getUserNickName").get("nickName"));
        assertTrue(SsjjFNSDK.getInstance().isSurportFunc("haoyoukb_getnickname"));
        assertEquals("true", call("HaoYouKB_gtsIsBillboardEnable").get("enable"));
    }

    @Test
    public void hykbActivationIsRefusedAndGiftsAreGranted() throws Exception {
        // The device reads as not activated and any activation code is refused. The same gift code
        // is accepted once (0) and refused the second time (1).
        assertEquals("false", call("HaoYouKB_checkDeviceIsActivated").get("isActivated"));
        assertEquals("请输入激活码", call("HaoYouKB_getActivationUiInfo").get("title"));
        assertEquals(1, (int) call("HaoYouKB_checkActivationCodeWithoutUI", "code", "ANY").code);
        assertEquals("请输入礼包码", call("HaoYouKB_getGiftUiInfo").get("title"));
        Result gift = call("HaoYouKB_checkGiftCodeWithoutUI", "code", "GIFT-NEWBIE");
        assertEquals(0, (int) gift.code);
        assertEquals(1, (int) call("HaoYouKB_checkGiftCodeWithoutUI", "code", "GIFT-NEWBIE").code);

        // The UI variant answers only after a code is submitted in its dialog, so start is used
        // and the answer is awaited afterwards.
        Result withUi = start("HaoYouKB_checkGiftCode");
        submitInDialog("GIFT-WEEK1");
        assertTrue(Stub.idleUntil(() -> withUi.code != null));
        assertEquals(0, (int) withUi.code);
        // Only the showing of the activation dialog is checked; nothing is submitted, so this
        // Result is never answered.
        start("HaoYouKB_checkActivationCode");
        assertTrue(Stub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void hykbPagesOpenThroughIntents() throws Exception {
        // A non-numeric biz ("x") is refused with 1 and starts no activity, so the loop's first
        // getNextStartedActivity sees only the numeric call's Intent.
        assertEquals(1, (int) call("HaoYouKB_openPageDetail", "biz", "x").code);
        for (String name : new String[]{"HaoYouKB_openPageDetail", "HaoYouKB_joinQQGroup", "HaoYouKB_openBizDialog", "HaoYouKB_openCommentDialog"}) {
            assertEquals(name, 0, (int) call(name, "biz", "1").code);
            // getNextStartedActivity consumes one Intent per call, so each function must start
            // exactly one ACTION_VIEW for the loop to stay in step.
            assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
        }
        // An empty imageList is still accepted, and the share leaves as ACTION_SEND.
        assertEquals(0, (int) call("HaoYouKB_share", "content", "hi", "imageList", "").code);
        assertEquals(Intent.ACTION_SEND, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void hykbBillboardPanelAndUnread() throws Exception {
        // The billboard reads as unread until its panel has been shown and closed; the same call
        // after the dismiss below reads false.
        assertEquals("true", call("HaoYouKB_loadBillBoardStatus").get("unread"));
        Result panel = start("HaoYouKB_openBillBoardPanel");
        // The wait is not asserted; a missing fragment makes the lookup below null and the dismiss
        // throws.
        Stub.idleUntil(() -> game.getFragmentManager().findFragmentByTag("BillBoardPanelDialog") != null);
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("BillBoardPanelDialog")).dismiss();
        // The panel's answer (0) arrives only after it is dismissed.
        assertTrue(Stub.idleUntil(() -> panel.code != null));
        assertEquals(0, (int) panel.code);
        assertEquals("false", call("HaoYouKB_loadBillBoardStatus").get("unread"));
    }

    @Test
    public void gtsSupportBillboardAndCodes() throws Exception {
        // openSupport starts SupportWebActivity by explicit component; the gtsOpenSupport call
        // below leaves its Intent unread.
        assertEquals(0, (int) call("HaoYouKB_openSupport").code);
        Intent support = shadowOf(game).getNextStartedActivity();
        assertEquals(SupportWebActivity.class.getName(), support.getComponent().getClassName());
        assertEquals(0, (int) call("HaoYouKB_gtsOpenSupport", "uid", "u9").code);

        // Same unread-until-shown rule as the HYKB billboard, but the GTS panel is a plain Dialog
        // rather than a tagged DialogFragment.
        assertEquals("true", call("HaoYouKB_gtsGetBillboardMsg").get("unread"));
        Result billboard = start("HaoYouKB_gtsOpenBillboard");
        Stub.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Stub.idleUntil(() -> billboard.code != null));
        assertEquals("false", call("HaoYouKB_gtsGetBillboardMsg").get("unread"));

        // The GTS code functions give the same outcomes as the HYKB ones: not activated, any
        // activation code refused, the newbie gift accepted.
        assertEquals("false", call("HaoYouKB_gtsGetDeviceActivationStatus").get("isActivated"));
        assertEquals(1, (int) call("HaoYouKB_gtsUseActivationCode", "code", "ANY").code);
        assertEquals(0, (int) call("HaoYouKB_gtsUseGiftCode", "code", "GIFT-NEWBIE").code);
        Result withDialog = start("HaoYouKB_gtsUseGiftCodeWithDialog");
        submitInDialog("GIFT-WEEK1");
        assertTrue(Stub.idleUntil(() -> withDialog.code != null));
        assertEquals(0, (int) withDialog.code);
        start("HaoYouKB_gtsUseActivationCodeWithDialog");
        assertTrue(Stub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void hykbArchivesSaveReadAndList() throws Exception {
        // An id of 0 with no title or content is refused with 1.
        assertEquals(1, (int) call("HaoYouKB_saveArchive", "archivesId", "0").code);
        assertEquals(0, (int) call("HaoYouKB_saveArchive", "archivesId", "7", "archivesTitle", "t7", "archivesContent", "hello").code);
        assertEquals("hello", call("HaoYouKB_readArchive", "archivesId", "7").get("archivesContent"));
        File file = File.createTempFile("archive", ".bin");
        Files.write(file.toPath(), "from file".getBytes());
        // With archivesType "path", the content is taken from the file at archivesPath, and
        // reading the archive back returns that file's text.
        assertEquals(0, (int) call("HaoYouKB_saveArchive", "archivesId", "8", "archivesType", "path", "archivesPath", file.getPath()).code);
        assertEquals("from file", call("HaoYouKB_readArchive", "archivesId", "8").get("archivesContent"));
        // An id that was never saved answers 1.
        assertEquals(1, (int) call("HaoYouKB_readArchive", "archivesId", "99").code);
        // The params of queryAllArchive serialise to an object keyed by archive id, with each
        // value holding that archive's fields.
        JSONObject all = new JSONObject(call("HaoYouKB_queryAllArchive").params.toJson());
        assertEquals("t7", all.getJSONObject("7").getString("archivesTitle"));
    }

    @Test
    public void dlcInfoPurchaseExchangeAndQueries() throws Exception {
        // dlcInfoJsonStr is a JSON array string, and the first entry has skuId 101.
        JSONArray dlc = new JSONArray(call("HaoYouKB_getAllDlcInfo").get("dlcInfoJsonStr"));
        assertEquals(101, dlc.getJSONObject(0).getInt("skuId"));
        // A non-numeric skuId is refused. A known sku with a goods name also answers 1 here, and
        // no count is gained: queryDlc still reads "0" afterwards.
        assertEquals(1, (int) call("HaoYouKB_purchaseDlc", "skuId", "x").code);
        assertEquals(1, (int) call("HaoYouKB_purchaseDlc", "skuId", "101", "goodsName", "Extra chapter").code);
        assertEquals(1, (int) call("HaoYouKB_exchangeDlc", "skuId", "101", "code", "ANY").code);
        assertEquals("0", call("HaoYouKB_queryDlc", "skuId", "101").get("value"));
        // The params of queryAllDlc are keyed by the skuId as a string.
        assertEquals("0", call("HaoYouKB_queryAllDlc").get("102"));
    }

    @Test
    public void cloudGameDataSaveReadDelete() throws Exception {
        File file = File.createTempFile("save", ".bin");
        Files.write(file.toPath(), "progress".getBytes());
        // The saveId returned here is the key under which getGameData's result object lists this
        // save.
        String saveId = call("HaoYouKB_saveGameData", "roleId", "fn-role", "filePath", file.getPath(),
                "fileLocalName", "save.bin", "customName", "slot1").get("saveId");
        JSONObject read = new JSONObject(call("HaoYouKB_getGameData", "roleId", "fn-role").get("result"));
        assertEquals("slot1", read.getJSONObject(saveId).getString("customName"));
        assertEquals(0, (int) call("HaoYouKB_deleteGameData", "roleId", "fn-role", "saveId", saveId).code);
        // After the delete, the role's result is an empty JSON object, not an empty string.
        assertEquals("{}", call("HaoYouKB_getGameData", "roleId", "fn-role").get("result"));
    }

    @Test
    public void customEventsReachAnalyticsAndBasicInfoAnswers() throws Exception {
        // Without eventName the event is refused with 1 and, by the assertion below, only the
        // named event is looked for on the server.
        assertEquals(1, (int) call("HaoYouKB_logCustomEvent", "level", "5").code);
        assertEquals(0, (int) call("HaoYouKB_logCustomEvent", "eventName", "fn_level_up", "level", "5").code);
        // The event reaches the analytics path asynchronously, so the received bodies are polled;
        // a failure to read them counts as not yet.
        assertTrue(Stub.idleUntil(() -> {
            try {
                return Stub.received("/analy/events").toString().contains("fn_level_up");
            } catch (Exception e) {
                return false;
            }
        }));
        // getString throws if the key is absent, so the assertion holds only if basicInfo carries
        // $package_name.
        assertNotNull(new JSONObject(call("HaoYouKB_getLogBasicInfo").get("basicInfo")).getString("$package_name"));
    }

    @Test
    public void achievementsReportAndPanel() throws Exception {
        // Each of these is refused: an empty id, a missing step, a non-numeric step. A valid
        // report answers with the achievement id.
        assertEquals(1, (int) call("HaoYouKB_reportAchievement", "achievementId", "", "step", "1").code);
        assertEquals(1, (int) call("HaoYouKB_reportAchievement", "achievementId", "first_login").code);
        assertEquals(1, (int) call("HaoYouKB_reportAchievement", "achievementId", "first_login", "step", "x").code);
        assertEquals("first_login", call("HaoYouKB_reportAchievement", "achievementId", "first_login", "step", "1").get("achievementId"));
        assertEquals(0, (int) call("HaoYouKB_openAchievementPanel").code);
        // The popup of the completed achievement goes after 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void withoutTheGameBoxTheCheckBlocksAndNobodySignsIn() throws Exception {
        // Removes the package installed in setup; a fresh adapter's init then runs the check again
        // and blocks.
        shadowOf(game.getPackageManager()).deletePackage("com.example.compliant.gamebox");
        FNAdapterHaoYouKB adapter = new FNAdapterHaoYouKB();
        adapter.init(game);
        assertTrue(Stub.idleUntil(() -> game.getFragmentManager().findFragmentByTag("LimitDialog") != null));
        // The blocked adapter reports an empty uid, not null.
        assertEquals("", adapter.getUid());
    }

    @Test
    public void nicknameBeforeSignInFails() throws Exception {
        // The special adapter gets a new FNAdapterHaoYouKB that is never inited, so no player is
        // signed in. The answer is asserted with no wait, so it comes synchronously.
        FNSpecialAdapterHaoYouKB special = new FNSpecialAdapterHaoYouKB();
        special.init(game, new FNAdapterHaoYouKB());
        Result result = new Result();
        special.invoke(game, "HaoYouKB_getNickName", new SsjjFNParams(), (code, msg, p) -> result.code = code);
        assertEquals(1, (int) result.code);
    }
}
