/*
 * Robolectric tests of the code module against the stub server: activation checks, activation and
 * gift codes, their dialogs, and the fallback to a cached reply. initGts builds core options the
 * same way the platform adapter does, runs GtsCore.init and waits on an Answer; the billboard and
 * stat tests reuse both. Answer keeps one string per callback, and await idles the looper until
 * that string is set. A local refusal can therefore be read from text at once, while a server
 * reply needs await. Tests that change shared singletons restore them in finally blocks, because
 * those objects live on between tests.
 */
package com.brivino.sdk.code;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivino.sdk.code.listener.GtsActivationCodeListener;
import com.brivino.sdk.code.listener.GtsGiftCodeListener;
import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.GtsCoreOptions;
import com.brivino.sdk.core.InitManager;
import com.brivino.sdk.core.listener.GtsInitListener;
import com.brivino.sdk.core.util.PreferencesUtils;
import com.lanvelor.fnsdk.platform.FNConfigHaoYouKB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GtsCodeTest {

    private Activity activity;

    /** What a GTS listener answered: "ok", "ok:giftName" or the failure code. */
    public static class Answer implements GtsActivationCodeListener, GtsGiftCodeListener, GtsInitListener {
        /**
         * volatile, so a value written from another thread is seen by await's polling; null means
         * no answer yet.
         */
        public volatile String text;

        @Override
        public void onFailed(int code, String msg) {
            // A failure keeps only the numeric code and drops the message, so every outcome
            // compares as one string.
            text = String.valueOf(code);
        }

        @Override
        public void onSucceed() {
            text = "ok";
        }

        @Override
        public void onSucceed(String giftName) {
            text = "ok:" + giftName;
        }

        /**
         * Returns text once idleUntil sees it non-null; if idleUntil stops waiting first, the
         * caller gets null and its assertion fails with that.
         */
        public String await() throws InterruptedException {
            Stub.idleUntil(() -> text != null);
            return text;
        }
    }

    /** GtsCore.init with options built the way FNSpecialAdapterHaoYouKB.initGtsCore builds them. */
    public static String initGts(Activity activity, String key) throws InterruptedException {
        // The static config fields are set first because the builder reads them. They stay set for
        // every later test in the same process.
        FNConfigHaoYouKB.gtsGameId = "gts-demo";
        FNConfigHaoYouKB.gstKey = key;
        GtsCoreOptions options = new GtsCoreOptions.Builder()
                .setContext(activity)
                .setGameId(FNConfigHaoYouKB.gtsGameId)
                .setKey(FNConfigHaoYouKB.gstKey)
                .setChannel(FNConfigHaoYouKB.gtsChannel)
                .setOrientation(FNConfigHaoYouKB.orientation)
                .build();
        Answer answer = new Answer();
        GtsCore.init(activity, options, answer);
        String result = answer.await();
        // Only a successful init hands the activity over; after a failure the manager keeps
        // whatever it held.
        if ("ok".equals(result)) {
            // The process-wide code manager keeps the activity of its first use (an earlier test's).
            CodeManager.getInstance().activity = activity;
        }
        return result;
    }

    @Before
    public void init() throws Exception {
        Stub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", initGts(activity, "gts-demo-key"));
    }

    @Test
    public void initFetchesGameDataAndCodesWaitForIt() throws Exception {
        // A wrong key fails init with 100002 and leaves isInited false. A gift code is then
        // refused at once with 100007, read without await.
        assertEquals("100002", initGts(activity, "wrong-key"));
        assertFalse(GtsCore.isInited());
        Answer notInited = new Answer();
        GtsCode.useGiftCode("dev", "GIFT-NEWBIE", notInited);
        assertEquals("100007", notInited.text);

        assertEquals("ok", initGts(activity, "gts-demo-key"));
        assertTrue(GtsCore.isInited());
        // The game name and the activation popup text come from the stub's init reply, so init
        // must have stored it in InitManager and CodeManager.
        assertEquals("GTS示例游戏", InitManager.getInstance().getInitData().game.gameInfo.getGameName());
        assertEquals("请输入激活码", CodeManager.getInstance().getActivationInfo().popContent);
        // Stub.received gives what was posted to the init path, and it doubles as the assertion
        // message on failure. gameId comes from initGts and the channel from
        // FNConfigHaoYouKB.gtsChannel.
        String sent = Stub.received("/gts/sdk/init").toString();
        assertTrue(sent, sent.contains("gameId=gts-demo") && sent.contains("channel=3839"));
    }

    @Test
    public void activationIsCheckedByTheLicenceServer() throws Exception {
        Answer check = new Answer();
        // For dev-a the stub's device check answers 210002, and using any code answers 111; the
        // posted body must carry the code.
        GtsCode.checkDevice("dev-a", check);
        assertEquals("210002", check.await());
        Answer use = new Answer();
        GtsCode.useActivationCode("dev-a", "ANY-CODE", use);
        assertEquals("111", use.await());
        assertTrue(Stub.received("/gts/platform/activationCode/used").toString().contains("code=ANY-CODE"));

        Answer noDevice = new Answer();
        // An empty device id or an empty code is rejected before any request, so text is set
        // synchronously with 210003 or 210004.
        GtsCode.checkDevice("", noDevice);
        assertEquals("210003", noDevice.text);
        Answer noCode = new Answer();
        GtsCode.useActivationCode("dev-a", "", noCode);
        assertEquals("210004", noCode.text);

        // The presenter holds the activation config object that the checks read. State 0 makes
        // checkDevice refuse with 210001 at once, and finally restores 1 so later tests see the
        // check switched on.
        CodeConfig config = CodeManager.getInstance().presenter.getActivationConfig();
        config.state = 0;
        try {
            Answer closed = new Answer();
            GtsCode.checkDevice("dev-a", closed);
            assertEquals("210001", closed.text);
        } finally {
            config.state = 1;
        }
    }

    @Test
    public void giftCodesOfTheServerDataOncePerDevice() throws Exception {
        // Replies in order: the first use of GIFT-NEWBIE gives the gift name, a second use by the
        // same device gives 116, and an unknown code gives 115.
        String[] expected = {"ok:新手礼包", "116", "115"};
        String[] codes = {"GIFT-NEWBIE", "GIFT-NEWBIE", "NO-SUCH-GIFT"};
        for (int i = 0; i < codes.length; i++) {
            Answer answer = new Answer();
            GtsCode.useGiftCode("dev-gift", codes[i], answer);
            assertEquals(expected[i], answer.await());
        }
    }

    /**
     * Works on the most recently shown dialog: it types the code, clicks submit and returns the
     * tip view so the caller can check the message shown.
     */
    private static TextView submitInDialog(String code) {
        CodeDialog dialog = (CodeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.hykb_edit_code)).setText(code);
        dialog.findViewById(R.id.hykb_btn_submit).performClick();
        return dialog.findViewById(R.id.hykb_tv_tip);
    }

    @Test
    public void dialogsSubmitTheTypedCode() throws Exception {
        Answer activation = new Answer();
        GtsCode.useActivationCodeWithDialog(activity, "dev-dialog", activation);
        // Only the first dialog is waited for; the gift dialog is expected to be the latest one
        // right after its call.
        Stub.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView tip = submitInDialog("WRONG-CODE");
        assertEquals("111", activation.await());
        // A failed activation leaves the dialog open with its tip made visible and set to the
        // failure text.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("激活码无效", tip.getText().toString());

        Answer gift = new Answer();
        GtsCode.useGiftCodeWithDialog(activity, "dev-dialog", gift);
        tip = submitInDialog("GIFT-WEEK1");
        assertEquals("ok:首周礼包", gift.await());
        assertEquals("领取成功", tip.getText().toString());
    }

    @Test
    public void switchFallsBackToItsCachedReplyAndBadRepliesAre110003() throws Exception {
        // The API host is a mutable field on a shared config, so each case points it elsewhere and
        // finally puts the stub host back.
        GlobalManager.ApiHost host = GlobalManager.getInstance().getApiConfig().apiGtsHost();
        String stubHost = host.currentHost;
        // Clearing the stored reply means the first, unreachable case has nothing to fall back on
        // and fails with 110001.
        PreferencesUtils.saveOfflineActivationCodeCheck("");
        String[] hosts = {"http://127.0.0.1:1", stubHost, "http://127.0.0.1:1", StubServer.BASE + "/_received"};
        // Unreachable without a cached reply, the server's reply, the cached reply, a reply that is no object.
        String[] expected = {"110001", "210002", "210002", "110003"};
        try {
            for (int i = 0; i < hosts.length; i++) {
                host.currentHost = hosts[i];
                Answer answer = new Answer();
                CodeManager.getInstance().checkDevice("dev-offline", answer);
                // hosts[i] is the assertion message, so a failure names the host. The third case
                // passes only because the second case's successful reply was stored and reused.
                assertEquals(hosts[i], expected[i], answer.await());
            }
            Answer gift = new Answer();
            // The host still points at the path whose reply is not an object, so the gift call
            // fails with 110003 too.
            GtsCode.useGiftCode("dev-offline", "GIFT-NEWBIE", gift);
            assertEquals("110003", gift.await());
        } finally {
            host.currentHost = stubHost;
        }
    }
}
