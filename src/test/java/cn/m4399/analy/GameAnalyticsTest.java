/*
 * Robolectric tests of how the game extension picks the device id and vid from the MIIT id lookup,
 * and how the OAID certificate is checked, fetched and stored. They reuse AnalyticsTest's init and
 * lookup helpers against the same Stub server. They count the Stub's getOaConfig requests to tell
 * whether a certificate was fetched. Because the lookup finishes on the SDK's work thread, each
 * test waits with vid() or the Dispatcher before asserting.
 */
package cn.m4399.analy;

import cn.m4399.analy.api.AnalyticsUser;
import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.api.MobileEvent;
import cn.m4399.analy.extend.AnalyticsExtendKV;
import cn.m4399.analy.game.api.GameAnalytics;
import cn.m4399.analy.game.api.GameAnalyticsConfig;
import cn.m4399.analy.game.api.GameAnalyticsGameInfo;
import cn.m4399.analy.game.api.GameAnalyticsOaid;
import cn.m4399.analy.game.api.GameEvent;

import com.bun.miitmdid.core.MdidSdkHelper;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Currency;

import testsupport.Stub;

import static cn.m4399.analy.AnalyticsTest.properties;
import static cn.m4399.analy.AnalyticsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {
    /** The certificate the stub server hands out, the one the MSA stand-in accepts. */
    static final String REMOTE_CERT = "STUB-MSA-CERTIFICATE-v3";

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    @Before
    public void resetMsa() {
        // The work the previous test started ends before the app changes; the extensions, the
        // MIIT ids and the MSA stand-in's settings that other tests left in this process go.
        Dispatcher.INSTANCE.enqueueAndWait(() -> Unit.INSTANCE);
        MdidSdkHelper.reset();
        MiitConfigHolder.INSTANCE.getConfig().reset();
        AnalyticsCore.INSTANCE.getAnalyticsStore().getExtendRegistry().clear();
        MobileAnalytics.preInitialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Key-value store of the extension context; tests read the stored certificate, its version and
     * its update time through it.
     */
    static AnalyticsExtendKV kv() {
        return ExtendContext.INSTANCE.getKV();
    }

    /**
     * Fixed game id and name; oaid turns the OAID lookup on, and certificate is the bundled one
     * the lookup tries first.
     */
    static void configGame(boolean oaid, String certificate) {
        GameAnalytics.config(new GameAnalyticsConfig()
                .withGameInfo(new GameAnalyticsGameInfo().withGameId("game-1").withGameName("Game"))
                .withOaid(new GameAnalyticsOaid().withEnable(oaid).withCertificate(certificate)));
    }

    /**
     * Counts the requests so far. Tests compare before and after because the total includes other
     * tests' requests.
     */
    static int certificateRequests() throws Exception {
        return Stub.received("/analy/sdk/getOaConfig").length();
    }

    /** The vid, once the device id lookup has ended (with no vid set, the device id becomes it). */
    static String vid() throws Exception {
        // The basic info shows an empty $vid while the lookup runs, so a non-empty one means the
        // lookup has ended.
        assertTrue(Stub.idleUntil(() -> !MobileAnalytics.getBasicInfo().contains("\"$vid\":\"\"")));
        return new JSONObject(MobileAnalytics.getBasicInfo()).getString("$vid");
    }

    /** The bundled certificate is rejected and reported; the remote one is fetched, stored and accepted. */
    @Test
    public void oaidGivesDeviceIdVidAndGameEventsReachServer() throws Exception {
        configGame(true, "LOCAL-CERT");
        // Taken before init, so the one fetch this test triggers shows up as plus one.
        int requests = certificateRequests();
        AnalyticsTest.init("", 1);
        // The id the MdidSdkHelper supplier returns; with OAID enabled it becomes both the device
        // id and the vid.
        String oaid = MdidSdkHelper.supplier.oaid;
        assertEquals(oaid, vid());
        // The rejected local certificate is reported as a $sdk_error event that names it.
        assertNotNull(sent("$sdk_error", "$error", "oaid cert error: LOCAL-CERT"));
        // The fetched certificate is stored along with version 3.
        assertEquals(Long.valueOf(3), kv().getLong("oaid.certificate.version"));
        assertEquals(REMOTE_CERT, kv().getString("oaid.certificate"));

        // Purchase arguments are positional: 2 is the goods number and 9.99 the amount, as the
        // asserts below read them.
        GameEvent.purchaseMaker("gem", "Gem pack", "g-1", 2, "", new BigDecimal("9.99"), true, Currency.getInstance("CNY"))
                .property("game_purchase", 1).commit();
        GameEvent.rechargeMaker("", new BigDecimal("30.00"), Currency.getInstance("CNY")).property("game_recharge", true).commit();
        JSONObject purchase = properties("$Purchase", "game_purchase", 1);
        assertEquals(oaid, purchase.getString("$device_id"));
        assertEquals(oaid, purchase.getString("$vid"));
        assertEquals(oaid, purchase.getString("$oaid"));
        assertEquals("game-1", purchase.getString("$game_id"));
        // The BigDecimal 9.99 arrives as a JSON number and is compared with zero tolerance.
        assertEquals(9.99, purchase.getDouble("$amount"), 0);
        assertEquals(2, purchase.getInt("$goods_number"));
        assertEquals("CNY", properties("$Recharge", "game_recharge", true).getString("$currency"));

        // Within the day no fetch: any request init made would have run once the work thread is idle.
        AnalyticsTest.init("", 1);
        Dispatcher.INSTANCE.enqueueAndWait(() -> Unit.INSTANCE);
        // Only the first init fetched, so the count is the baseline plus one.
        assertEquals(requests + 1, certificateRequests());
    }

    /** A stored device id is used as it is, and an existing vid is kept. */
    @Test
    public void cachedDeviceIdKeepsExistingVid() throws Exception {
        // A device id already in the store is used as the device id; OAID is off in this test.
        kv().edit().putString("device_id", "cached-id");
        configGame(false, "LOCAL-CERT");
        // An explicit vid from the user settings is kept instead of being replaced by the device
        // id.
        AnalyticsTest.initializer(1).withUser(new AnalyticsUser().withVid("own-vid")).initialize();
        MobileEvent.maker("cached_device_id").commit();
        JSONObject properties = properties("cached_device_id", null, null);
        assertEquals("cached-id", properties.getString("$device_id"));
        assertEquals("own-vid", properties.getString("$vid"));
    }

    /** An accepted bundled certificate; an OAID of zeros is not an id, so the AAID becomes the device id. */
    @Test
    public void zeroOaidGivesAaid() throws Exception {
        MdidSdkHelper.supplier.oaid = "00000000-0000-0000-0000-000000000000";
        // The certificate the Stub serves is given as the bundled one, so it is accepted without
        // any fetch.
        configGame(true, REMOTE_CERT);
        AnalyticsTest.init("", 1);
        assertEquals(MdidSdkHelper.supplier.aaid, vid());
    }

    /** An accepted local certificate is retried once: a second cert error ends with unsupported ids. */
    @Test
    public void certificateErrorRetriesOnce() throws Exception {
        // One queued init status for MdidSdkHelper; the test expects two init calls and
        // unsupported ids afterwards.
        MdidSdkHelper.initStatuses = new int[]{1008616};
        configGame(true, REMOTE_CERT);
        AnalyticsTest.init("", 1);
        // Waits for the lookup to end; the returned value is not checked.
        vid();
        assertFalse(MiitConfigHolder.INSTANCE.getConfig().getMdid().isSupport());
        assertEquals(2, MdidSdkHelper.initCalls);
    }

    /** Only code 1 gives a certificate: the stub's code 2 (no media id) stores none, so a rejected local one ends in unsupported ids. */
    @Test
    public void configResponseCodes() throws Exception {
        configGame(true, "LOCAL-CERT-2");
        int requests = certificateRequests();
        MobileAnalytics.Initializer initializer = AnalyticsTest.initializer(1);
        // Only this initializer's media id is cleared; the rest of the shared settings stay.
        initializer.getMedia().withMediaId("");
        initializer.initialize();
        vid();
        // Exactly one config request is made, even though it yields no certificate.
        assertEquals(requests + 1, certificateRequests());
        // No update time is recorded when no certificate comes back.
        assertNull(kv().getLong("oaid.certificate.update_time"));
        assertFalse(MiitConfigHolder.INSTANCE.getConfig().getMdid().isSupport());
    }
}
