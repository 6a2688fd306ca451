package cn.m4399.analy;

import cn.m4399.analy.api.AnalyticsMiitMdid;
import cn.m4399.analy.api.AnalyticsUser;
import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.api.MobileEvent;
import cn.m4399.analy.extend.AnalyticsExtendKV;
import cn.m4399.analy.extend.AnalyticsExtendManager;
import cn.m4399.analy.game.DeviceIdManager;
import cn.m4399.analy.game.GameAnalyticsExtend;
import cn.m4399.analy.game.IdProviderChain;
import cn.m4399.analy.game.IdProviderList;
import cn.m4399.analy.game.OaidAvailabilityChecker;
import cn.m4399.analy.game.OaidConfigResponse;
import cn.m4399.analy.game.OaidIdProvider;
import cn.m4399.analy.game.OaidManager;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {
    static final String REMOTE_CERT = "STUB-MSA-CERTIFICATE-v3";

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    @Before
    public void resetMsa() {
        // The work the previous test started (its device id lookup) ends before the app changes.
        Dispatcher.INSTANCE.enqueueAndWait(() -> Unit.INSTANCE);
        MdidSdkHelper.reset();
        MobileAnalytics.preInitialize(RuntimeEnvironment.getApplication());
    }

    static AnalyticsExtendKV kv() {
        return ExtendContext.INSTANCE.getKV();
    }

    static void configGame(boolean oaid) {
        GameAnalytics.config(new GameAnalyticsConfig()
                .withGameInfo(new GameAnalyticsGameInfo().withGameId("g12").withGameName("Game"))
                .withOaid(new GameAnalyticsOaid().withEnable(oaid).withCertificate("LOCAL-CERT")));
    }

    static int certificateRequests() throws Exception {
        return Stub.received("/analy/sdk/getOaConfig").length();
    }

    @Test
    public void oaidGivesDeviceIdVidAndGameEventsReachServer() throws Exception {
        configGame(true);
        int requests = certificateRequests();
        AnalyticsTest.init("", 1);
        String oaid = MdidSdkHelper.supplier.oaid;
        // The vid is set from the device id after $device_id is put.
        assertTrue(Stub.idleUntil(() -> MobileAnalytics.getBasicInfo().contains("\"$vid\":\"" + oaid + "\"")
                && kv().getLong("oaid.certificate.version") != null));
        assertEquals(Long.valueOf(3), kv().getLong("oaid.certificate.version"));
        assertEquals(REMOTE_CERT, kv().getString("oaid.certificate"));

        GameEvent.purchaseMaker("gem", "Gem pack", "g-1", 2, "", new BigDecimal("9.99"), true, Currency.getInstance("CNY"))
                .property("c12_purchase", 1).commit();
        GameEvent.rechargeMaker("", new BigDecimal("30.00"), Currency.getInstance("CNY")).property("c12_recharge", true).commit();
        JSONObject purchase = properties("$Purchase");
        assertEquals(oaid, purchase.getString("$device_id"));
        assertEquals(oaid, purchase.getString("$vid"));
        assertEquals(oaid, purchase.getString("$oaid"));
        assertEquals("g12", purchase.getString("$game_id"));
        assertEquals(9.99, purchase.getDouble("$amount"), 0);
        assertEquals(2, purchase.getInt("$goods_number"));
        assertEquals("CNY", properties("$Recharge").getString("$currency"));

        AnalyticsTest.init("", 1);
        Thread.sleep(300);
        assertEquals(requests + 1, certificateRequests());
    }

    /** A stored device id is used as it is, and an existing vid is kept. */
    @Test
    public void cachedDeviceIdKeepsExistingVid() throws Exception {
        kv().edit().putString("device_id", "cached-id");
        configGame(false);
        AnalyticsTest.initializer(1).withUser(new AnalyticsUser().withVid("own-vid")).initialize();
        MobileEvent.maker("c12_cached").commit();
        JSONObject properties = properties("c12_cached");
        assertEquals("cached-id", properties.getString("$device_id"));
        assertEquals("own-vid", properties.getString("$vid"));
    }

    /** An OAID of zeros is not an id; with no other provider the device id lookup fails. */
    @Test
    public void zeroOaidAndNoOtherIdGiveNoAvailableId() throws Exception {
        MobileAnalytics.setAnalyticsMiitMdid(new AnalyticsMiitMdid(true, "00000000-0000-0000-0000-000000000000", "", ""));
        GameAnalyticsExtend extend = new GameAnalyticsExtend(new GameAnalyticsConfig());
        AnalyticsExtendManager.register(extend);
        IdProviderList providers = new IdProviderList();
        providers.providers.add(new OaidAvailabilityChecker(extend));
        providers.providers.add(new OaidIdProvider(extend));
        Exception[] error = {null};
        new IdProviderChain(providers, (available, id) -> DeviceIdManager.callbackWithId((e, result) -> error[0] = e, available, id));
        assertTrue(Stub.idleUntil(() -> error[0] != null));
        assertEquals("no avail id", error[0].getMessage());
    }

    /** An accepted local certificate is retried once: a second cert error ends with unsupported ids. */
    @Test
    public void certificateErrorRetriesOnce() throws Exception {
        MdidSdkHelper.initStatuses = new int[]{1008616, 1008616, 1008610};
        MdidSdkHelper.acceptedCertificates.add("LOCAL-CERT");
        configGame(true);
        AnalyticsTest.init("", 1);
        assertTrue(Stub.idleUntil(() -> !MiitConfigHolder.INSTANCE.getConfig().getMiitConfig().isSupport()));
        assertEquals(2, MdidSdkHelper.initCalls);
    }

    /** A rejected local certificate is reported; the remote one, once fetched, is tried. */
    @Test
    public void rejectedLocalCertificateFallsBackToRemote() throws Exception {
        MdidSdkHelper.initStatuses = new int[]{1008616, 1008610};
        MdidSdkHelper.acceptedCertificates.add(REMOTE_CERT);
        MdidSdkHelper.supplier.oaid = "remote-oaid";
        configGame(true);
        AnalyticsTest.init("", 1);
        assertEquals("oaid cert error: LOCAL-CERT", properties("$sdk_error").getString("$error"));
        assertTrue(Stub.idleUntil(() -> MobileAnalytics.getBasicInfo().contains("\"$oaid\":\"remote-oaid\"")));
    }

    /** Only code 1 gives a certificate: the stub's code 2 stores nothing, a response without a code fails. */
    @Test
    public void configResponseCodes() throws Exception {
        configGame(true);
        int requests = certificateRequests();
        MobileAnalytics.Initializer initializer = AnalyticsTest.initializer(1);
        initializer.getMedia().withMediaId("");
        initializer.initialize();
        Stub.idleUntil(() -> {
            try {
                return certificateRequests() > requests;
            } catch (Exception e) {
                return false;
            }
        });
        Thread.sleep(300);
        assertNull(kv().getLong("oaid.certificate.update_time"));

        Exception[] error = {null};
        OaidManager.handleConfigResponse((e, result) -> error[0] = e, null, new OaidConfigResponse());
        assertEquals("null null", error[0].getMessage());
    }
}
