/*
 * Robolectric tests of the support web page. Before each test the SDK is initialised and opened as
 * the platform adapter does it, and the started intent is rebuilt into a live SupportWebActivity.
 * The page's WebView shadow and its SupportJsInterface bridge are kept in fields. Tests then act
 * as the page would, calling the bridge or the WebChromeClient, and feed results back through
 * onActivityResult and onRequestPermissionsResult. fetch is a plain URL reader that the billboard
 * test also uses to check the pages the stub serves.
 */
package com.brivino.sdk.support;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.brivino.sdk.support.ui.SupportWebActivity;
import com.lanvelor.fnsdk.platform.FNConfigHaoYouKB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stub.server.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GtsSupportTest {

    private SupportWebActivity page;
    private ShadowWebView web;
    private SupportJsBridge bridge;

    /**
     * Reads the whole body as UTF-8, and try-with-resources closes the stream; any IO error
     * propagates and fails the calling test.
     */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** initSDK and openSupport as FNSpecialAdapterHaoYouKB calls them, then the started SupportWebActivity. */
    @Before
    public void openSupport() throws Exception {
        Stub.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GtsSupport.initSDK(game, FNConfigHaoYouKB.gameId, FNConfigHaoYouKB.orientation, FNConfigHaoYouKB.kefuChannel, FNConfigHaoYouKB.kefuSecret);
        GtsSupport.openSupport("uid-42");
        // openSupport starts the page from the game activity, so the intent is taken from that
        // activity's shadow and must name SupportWebActivity.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SupportWebActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(SupportWebActivity.class, started).setup().get();
        web = shadowOf(page.webView);
        bridge = (SupportJsBridge) web.getJavascriptInterface("SupportJsInterface");
    }

    @Test
    public void supportPageLoadsAndClosesFromThePage() throws Exception {
        String url = web.getLastLoadedUrl();
        assertEquals(StubServer.BASE + "/n/hykb/fkzx/index.php?game_id=YOUR_GAME_ID", url);
        // The served page must call SupportJsInterface.close(), the same method the test then
        // calls directly to finish the activity.
        assertTrue(fetch(url).contains("SupportJsInterface.close()"));
        assertEquals("uid-42", bridge.getUid());
        bridge.close();
        assertTrue(page.isFinishing());
    }

    /** What the page's file chooser callback received. */
    static final class Chosen implements ValueCallback<Uri[]> {
        /**
         * Starts as a one-element array, so a callback that never fires can be told apart from a
         * null or empty answer.
         */
        Uri[] value = {Uri.EMPTY};

        @Override
        public void onReceiveValue(Uri[] value) {
            this.value = value;
        }
    }

    private Chosen choose(int resultCode, Intent data) {
        Chosen chosen = new Chosen();
        web.getWebChromeClient().onShowFileChooser(page.webView, chosen, null);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2000, request.requestCode);
        assertEquals("image/*", request.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        page.onActivityResult(2000, resultCode, data);
        return chosen;
    }

    @Test
    public void fileChooserResultsReachThePage() {
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");
        // Cancel gives null, a data URI gives one element, ClipData gives every item in order, and
        // OK with no data gives an empty array.
        assertNull(choose(Activity.RESULT_CANCELED, null).value);
        assertArrayEquals(new Uri[]{a}, choose(Activity.RESULT_OK, new Intent().setData(a)).value);
        Intent clip = new Intent();
        clip.setClipData(new ClipData("images", new String[]{"image/*"}, new ClipData.Item(a)));
        clip.getClipData().addItem(new ClipData.Item(b));
        assertArrayEquals(new Uri[]{a, b}, choose(Activity.RESULT_OK, clip).value);
        assertEquals(0, choose(Activity.RESULT_OK, null).value.length);

        // A second chooser while one is pending: the first gets an empty selection.
        Chosen first = new Chosen();
        web.getWebChromeClient().onShowFileChooser(page.webView, first, null);
        choose(Activity.RESULT_CANCELED, null);
        assertEquals(0, first.value.length);
    }

    @Test
    public void imagePermissionAnswerReachesThePage() {
        // The bridge requests the two media image permissions with code 1000 and reports the
        // answer to the page by loading a javascript callback URL.
        bridge.requestImagePermission();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED),
                Arrays.asList(request.requestedPermissions));
        // Both denied yields false.
        page.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("javascript:callbackImagePermission(false)", web.getLastLoadedUrl());

        // The permission is also granted on the shadow application, so the bridge's
        // hasImagePermission sees it. A grant of only the user-selected permission already makes
        // the callback true.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        page.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{-1, 0});
        assertEquals("javascript:callbackImagePermission(true)", web.getLastLoadedUrl());
        assertTrue(bridge.hasImagePermission());
    }
}
