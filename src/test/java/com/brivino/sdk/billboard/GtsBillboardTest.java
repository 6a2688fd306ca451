/*
 * Robolectric tests of the billboard entry points against the stub server. Each test first starts
 * the stub and initialises the core with the demo key through GtsCodeTest.initGts, then drives
 * GtsBillboard and BillboardManager. The shared Answer listener records the last callback as one
 * string, and await idles the main looper until that string arrives. The first test opens the
 * dialog, reads the loaded page, closes it through the page's JavaScript interface and sees the
 * unread flag clear. The second test turns the billboard switch off in the init data, then
 * re-inits with a bad key.
 */
package com.brivino.sdk.billboard;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.brivino.sdk.billboard.listener.GtsBillboardListener;
import com.brivino.sdk.billboard.listener.GtsBillboardMsgListener;
import com.brivino.sdk.code.GtsCodeTest;
import com.brivino.sdk.common.R;
import com.brivino.sdk.core.InitManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Stub;

import static com.brivino.sdk.support.GtsSupportTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GtsBillboardTest {

    private Activity activity;

    /** GtsCodeTest's answer, also "closed" or "unread:true|false" from the billboard. */
    static final class Answer extends GtsCodeTest.Answer implements GtsBillboardListener, GtsBillboardMsgListener {
        /**
         * Both extra callbacks write the inherited text field, so the await inherited from
         * GtsCodeTest.Answer also waits for them.
         */
        @Override
        public void onClose() {
            text = "closed";
        }

        @Override
        public void onSucceed(boolean isUnread) {
            text = "unread:" + isUnread;
        }
    }

    /**
     * Uses a fresh Answer and blocks on await, so each call sees only its own reply:
     * "unread:true", "unread:false", or a failure code such as 100007 after a failed init.
     */
    private static String unread() throws InterruptedException {
        Answer answer = new Answer();
        GtsBillboard.getBillboardMsg(answer);
        return answer.await();
    }

    @Before
    public void init() throws Exception {
        Stub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test here depends on this init succeeding; the second test shows that wrong-key
        // makes init answer 100002 instead.
        assertEquals("ok", GtsCodeTest.initGts(activity, "gts-demo-key"));
    }

    @Test
    public void billboardOpensClosesFromThePageAndIsThenRead() throws Exception {
        assertTrue(BillboardManager.getInstance().isBillboardEnable());
        assertEquals("unread:true", unread());

        Answer open = new Answer();
        GtsBillboard.openBillboard(activity, open);
        // The dialog appears asynchronously, so the looper is idled until Robolectric records it;
        // reading getLatestDialog straight away could give null.
        Stub.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowWebView web = shadowOf((WebView) dialog.findViewById(R.id.common_web_webView));
        // The shadow WebView does not render pages, so fetch downloads the URL it was last told to
        // load from the stub and checks the page text.
        assertTrue(fetch(web.getLastLoadedUrl()).contains("更新公告"));
        ((BillboardDialog) web.getJavascriptInterface("BillboardJsInterface")).close();
        // The close call on the object registered as BillboardJsInterface plays the page's own
        // call. It must both fire onClose and dismiss the dialog, and after one open and close the
        // unread query answers false.
        assertEquals("closed", open.await());
        assertFalse(dialog.isShowing());
        assertEquals("unread:false", unread());
    }

    @Test
    public void billboardNeedsGtsInitAndItsSwitch() throws Exception {
        // The switch is read from the billboardConfig object inside the stored init data, so
        // setting its state to 0 disables the billboard without another init.
        JSONObject config = InitManager.getInstance().getInitData().platform.dataJson.getJSONObject("billboardConfig");
        config.put("state", 0);
        assertFalse(BillboardManager.getInstance().isBillboardEnable());
        Answer closed = new Answer();
        GtsBillboard.openBillboard(activity, closed);
        // The refusal is delivered synchronously, so text is read directly, without await.
        assertEquals("220001", closed.text);

        // A failed re-init leaves the core un-inited, which also turns the billboard off and makes
        // the unread query fail with 100007.
        assertEquals("100002", GtsCodeTest.initGts(activity, "wrong-key"));
        assertFalse(BillboardManager.getInstance().isBillboardEnable());
        assertEquals("100007", unread());
    }
}
