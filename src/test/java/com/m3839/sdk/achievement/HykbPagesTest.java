/*
 * Tests the achievement, billboard, archive, aux-code, page and share modules directly. One Heard
 * object implements every listener and writes each answer to a single text field. await waits for
 * a non-null text, returns it and clears it, so each call is awaited before the next starts;
 * otherwise answers would overwrite each other. Setup builds a plain activity, inits
 * CommonMananger with game 10001 and sets user u1, so requests go out for that session.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivino.sdk.code.GtsCodeTest;
import com.brivino.sdk.core.listener.GtsInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.billboard.BillBoardBridge;
import com.m3839.sdk.billboard.HykbBillboard;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.share.HykbShare;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HykbPagesTest {
    private Activity activity;
    private final Heard heard = new Heard();

    /** Every listener of these modules, writing down what it heard. */
    static final class Heard implements HykbAchievementIncrementListener, BillBoardPanelListener, BillBoardUnreadListener,
            HykbV2ArchivesListener, HykbV2AllArchivesListener, HykbV2AuxActivationListener, HykbV2AuxGiftListener,
            HykbAuxActivationCheckListener, GtsInitListener {
        /**
         * Written by listener callbacks and polled by await, so volatile keeps the write visible
         * to the waiting thread.
         */
        volatile String text;

        public void onFailed(int code, String msg) {
            text = "failed " + code;
        }

        public void onSucceed() {
            text = "ok";
        }

        public void onSucceed(String giftName) {
            text = "ok " + giftName;
        }

        public void onSuccess(HykbV2GameArchives archives) {
            text = archives.getArchivesId() + ":" + archives.getArchivesTitle() + ":" + archives.getArchivesContent();
        }

        public void onSuccess(List<HykbV2GameArchives> list) {
            StringBuilder all = new StringBuilder();
            for (HykbV2GameArchives archives : list) {
                all.append(archives.getArchivesId()).append(':').append(archives.getArchivesTitle()).append(' ');
            }
            text = all.toString().trim();
        }

        public void onResult(boolean hasUnread) {
            text = "unread " + hasUnread;
        }

        public void onActivationCheck(boolean isActivated) {
            text = "activated " + isActivated;
        }

        public void onPanelClose() {
            text = "closed";
        }

        /**
         * The wait is not asserted: on timeout text is still null, so await returns null and the
         * caller's assertEquals fails. Clearing text readies it for the next answer.
         */
        String await() throws InterruptedException {
            Stub.idleUntil(() -> text != null);
            String answer = text;
            text = null;
            return answer;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    @Before
    public void hykbInit() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMananger.getInstance().init(activity, "10001", 1);
        SharedDataUtil.setUser("u1", "state1"); // a session of stubs/data/hykb_pages.json
    }

    private DialogFragment panel(String tag) throws InterruptedException {
        Stub.idleUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The panel's page, after checking the URL it loaded, calls its JS interface to close. */
    private void closeFromPage(DialogFragment panel, String bridge, String url) throws InterruptedException {
        // startsWith lets the loaded URL carry more than the expected prefix. Both panels expose a
        // BillBoardBridge under their bridge name, and calling close mimics the page's JS, after
        // which the fragment's removal is awaited.
        WebView web = panel.getDialog().findViewById(R.id.common_dialog_web_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url));
        ((BillBoardBridge) shadowOf(web).getJavascriptInterface(bridge)).close();
        Stub.idleUntil(() -> activity.getFragmentManager().findFragmentByTag(panel.getTag()) == null);
    }

    @Test
    public void achievementProgressIsKeptAndCompletingShowsThePopupOnce() throws Exception {
        // Four steps of win_10 are kept but do not complete it, so no popup is created.
        HykbAchievement.increment(activity, "win_10", 4, heard);
        assertEquals("ok", heard.await());
        assertEquals(4, HykbAchievement.ACHIEVEMENTS.get("win_10").currentStep);
        assertNull(AchievementPopupManager.popup);

        // Completing first_login shows a popup whose name field holds the achievement's title.
        HykbAchievement.increment(activity, "first_login", 1, heard);
        assertEquals("ok", heard.await());
        FloatPopWindow popup = AchievementPopupManager.popup;
        assertTrue(popup.isShowing());
        assertEquals("初来乍到", ((TextView) popup.findViewById(R.id.hykb_achievement_name_txt)).getText().toString());
        // 1500 ms into the popup it is shown again, and 1000 ms later (2500 ms in total) it is
        // still up, proving the re-show restarted the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        popup.show(); // shown again: its 2 s start over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(popup.isShowing());
        assertTrue(Stub.idleUntil(() -> AchievementPopupManager.popup == null)); // gone after 2 s
        assertFalse(popup.isShowing());

        // A second completion of first_login answers ok without a popup. An unknown id fails with
        // 1004, and the increment request names the achievement in extralId.
        HykbAchievement.increment(activity, "first_login", 1, heard);
        assertEquals("ok", heard.await());
        assertNull(AchievementPopupManager.popup); // completed before: no second popup
        HykbAchievement.increment(activity, "no_such", 1, heard);
        assertEquals("failed 1004", heard.await());
        assertTrue(Stub.received("/hykb/sdk/achievement/achievement/increment").toString().contains("extralId=win_10"));
    }

    @Test
    public void achievementWithBadSignFailsAndPanelClosesFromItsPage() throws Exception {
        // The sign is made for u9 while the stub session belongs to u1, so the increment fails
        // with 1002.
        SharedDataUtil.setUser("u9", "state1"); // signed as u9, while the session is u1's
        HykbAchievement.increment(activity, "win_10", 1, heard);
        assertEquals("failed 1002", heard.await());

        // The panel URL's orientation=1 matches the last argument of the init in setup.
        HykbAchievement.openAchievementPanel(activity);
        closeFromPage(panel("AchievementPanelDialog"), "achievement",
                StubServer.BASE + "/hykb/sdk/achievement-static/index.html?gameId=10001&orientation=1");
    }

    @Test
    public void billboardIsUnreadUntilThePanelWasShown() throws Exception {
        // Cleared so a panel shown in an earlier test cannot make the status start as read.
        activity.getSharedPreferences("hykb_billboard", 0).edit().clear().commit();
        HykbBillboard.loadBillBoardStatus(activity, heard);
        assertEquals("unread true", heard.await());

        HykbBillboard.openBillBoardPanel(activity, heard);
        closeFromPage(panel("BillBoardPanelDialog"), "billboard", StubServer.BASE + "/hykb/sdk/notice-static/index.html?gameId=10001");
        assertEquals("closed", heard.await());

        HykbBillboard.loadBillBoardStatus(activity, heard);
        assertEquals("unread false", heard.await());
    }

    /**
     * type picks the setter: "string" sets text, "bytes" sets the platform-encoded bytes, and
     * anything else is taken as a file path.
     */
    private String save(int id, String type, String content) throws InterruptedException {
        HykbV2GameArchives archives = new HykbV2GameArchives();
        archives.setArchivesId(id);
        archives.setArchivesTitle("t" + id);
        if (type.equals("string")) {
            archives.setArchivesContent(content);
        } else if (type.equals("bytes")) {
            archives.setArchivesContentBytes(content.getBytes());
        } else {
            archives.setArchiveFilePath(content);
        }
        archives.saveArchive(heard);
        return heard.await();
    }

    private String read(int id) throws InterruptedException {
        HykbV2GameArchives archives = new HykbV2GameArchives();
        archives.setArchivesId(id);
        archives.readArchive(heard);
        return heard.await();
    }

    @Test
    public void archivesOfTextBytesAndFilesAreSavedReadAndListed() throws Exception {
        File file = File.createTempFile("archive", ".sav");
        Files.write(file.toPath(), "从文件".getBytes("UTF-8"));
        assertEquals("1:t1:hello", save(1, "string", "hello"));
        assertEquals("2:t2:字节", save(2, "bytes", "字节"));
        assertEquals("3:t3:从文件", save(3, "path", file.getPath()));
        // A path to a file that does not exist fails with -1, so id 4 is never stored.
        assertEquals("failed -1", save(4, "path", file.getPath() + ".missing"));

        assertEquals("2:t2:字节", read(2));
        assertEquals("3:t3:从文件", read(3));
        // An unsaved id fails with 3001. The listing below holds ids 1 to 3 in order, separated by
        // spaces, without the failed 4.
        assertEquals("failed 3001", read(9));
        new HykbV2GameArchives().queryAllArchive(heard);
        assertEquals("1:t1 2:t2 3:t3", heard.await());

        // Archives are scoped to the signed-in user, so u2 cannot read u1's id 1.
        SharedDataUtil.setUser("u2", "state2");
        assertEquals("failed 3001", read(1)); // another user's archives
    }

    @Test
    public void auxCodesRunThroughTheGtsCodes() throws Exception {
        // The aux code functions go through GTS, so GTS is inited first with the demo key.
        assertEquals("ok", GtsCodeTest.initGts(activity, "gts-demo-key"));

        HykbAuxSDK.getActivationStatusByDevice("dev-aux", heard);
        assertEquals("activated false", heard.await());
        HykbAuxSDK.checkActivationCode("dev-aux", "ANY-CODE", heard);
        // Any activation code is refused with 111; the newbie gift code is accepted and answers
        // with its gift name.
        assertEquals("failed 111", heard.await());
        assertEquals("请输入激活码", HykbAuxSDK.getActivationUiInfo().getActivationTitle());
        HykbAuxSDK.checkGiftCode("dev-aux", "GIFT-NEWBIE", heard);
        assertEquals("ok 新手礼包", heard.await());

        // The overload without a code opens the code dialog instead, and closeGiftUI dismisses it.
        HykbAuxSDK.checkGiftCode("dev-aux", heard);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入礼包码", HykbAuxSDK.getGiftUiInfo().getGiftTitle());
        assertEquals("礼包码兑换", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.brivino.sdk.code.R.id.hykb_tv_title)).getText().toString());
        HykbAuxSDK.closeGiftUI();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pagesAndShareLeaveThroughIntents() {
        // openPageDetail and joinQQGroup take no activity, so the four Intents are read from the
        // application's shadow.
        HykbAuxSDK.openPageDetail(7);
        HykbAuxSDK.joinQQGroup();
        HykbAuxSDK.openBizDialog(activity, 3);
        HykbAuxSDK.openCommentDialog(activity);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The base URL and path are stripped so only the page and query remain, then sorted,
            // so the start order of the four does not matter.
            opened.add(intent.getDataString().replace(StubServer.BASE + "/hykb/sdk/page/", ""));
        }
        Collections.sort(opened);
        assertEquals(Arrays.asList("biz?gameId=10001&biz=3", "comment?gameId=10001", "detail?gameId=10001&biz=7",
                "qqGroup?gameId=10001"), opened);

        // The share is an ACTION_SEND carrying the text, the forum id and the image URLs as a
        // string list extra.
        HykbShare.share(activity, "f1", "我的战绩", Arrays.asList("http://img/1.png", "http://img/2.png"));
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("我的战绩", post.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("f1", post.getStringExtra("forumId"));
        assertEquals(Arrays.asList("http://img/1.png", "http://img/2.png"), post.getStringArrayListExtra("images"));
    }
}
