/*
 * Robolectric tests that GtsStat events reach the stub analytics server only after a successful
 * core init, and with the expected property names. The stub is started once for the class. Each
 * test builds a GameActivity and inits through GtsCodeTest.initGts, then commits events. Received
 * events are looked up with AnalyticsTest.find by name, or with properties by name and one
 * property value. Init state is process-wide, so each test runs its own init instead of relying on
 * test order.
 */
package com.brivino.sdk.stat;

import android.app.Activity;

import com.brivino.sdk.code.GtsCodeTest;
import com.lanvelor.fnsdk.demo.GameActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import testsupport.Stub;

import static cn.m4399.analy.AnalyticsTest.find;
import static cn.m4399.analy.AnalyticsTest.properties;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GtsStatTest {

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    @Test
    public void eventsBeforeGtsInitAreDroppedAndLaterOnesArrive() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The wrong-key init leaves the core un-inited, so the event committed next is dropped
        // rather than kept for later; find returns null for it at the end.
        GtsCodeTest.initGts(activity, "wrong-key");
        GtsStat.event("gts_before_init", new HashMap<>()).commit();
        GtsCodeTest.initGts(activity, "gts-demo-key");
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", 3);
        GtsStat.event("gts_after_init", map).commit();
        assertEquals(3, properties("gts_after_init", "level", 3).getInt("level"));
        assertNull(find("gts_before_init"));
    }

    @Test
    public void everyMakerReachesTheServerWithCommonProperties() throws Exception {
        GtsCodeTest.initGts(Robolectric.buildActivity(GameActivity.class).setup().get(), "gts-demo-key");
        HashMap<String, Object> common = new HashMap<>();
        common.put("server_id", "s1");
        // Common properties set once are merged into every later event; each check below reads
        // server_id back.
        GtsStat.configCommonProperty(common);
        GtsStat.createRoleEvent("mage").commit();
        GtsStat.updateLevelEvent(12).commit();
        GtsStat.loginEvent("hykb", true).commit();
        GtsStat.registerEvent("hykb", true).commit();
        GtsStat.bindAccountEvent("phone", false).commit();
        GtsStat.questFinishEvent("d", "q1", "first quest", "main", 1, true).commit();
        GtsStat.startEvent().addProperty("step", 2).commit();
        GtsStat.rechargeEvent(6.0f, "gems").commit();

        assertEquals("s1", properties("$CreateRole", "role", "mage").getString("server_id"));
        assertEquals("s1", properties("$UpdateLevel", "level", 12).getString("server_id"));
        assertEquals("hykb", properties("$Login", "server_id", "s1").getString("method"));
        assertTrue(properties("$Register", "server_id", "s1").getBoolean("success"));
        assertEquals(false, properties("$BindAccount", "method", "phone").get("success"));
        assertEquals("first quest", properties("$QuestFinish", "event_id", "q1").getString("event_name"));
        JSONObject recharge = properties("$Recharge", "goods_name", "gems");
        // The recharge maker sends the amount as $amount and adds a $currency of CNY.
        assertEquals(6.0, recharge.getDouble("$amount"), 0);
        assertEquals("CNY", recharge.getString("$currency"));
        // startEvent has no name: the event is not sent.
        assertNull(find(""));
    }

    @Test
    public void uidBasicInfoAndThroughDataComeFromTheAnalyticsSdk() throws Exception {
        // No init is done here: the uid and the basic info come from the analytics side. The basic
        // info updates asynchronously, hence the idle wait for the uid to show up in its JSON.
        GtsStat.setUid("stat-uid");
        assertTrue(Stub.idleUntil(() -> GtsStat.getBasicInfo().contains("\"$uid\":\"stat-uid\"")));
        assertFalse(GtsStat.getThroughData().isEmpty());
    }

    @Test
    public void purchaseMoneyIsCutToCentsAndTypedKeysAreNotRepeated() throws Exception {
        GtsCodeTest.initGts(Robolectric.buildActivity(GameActivity.class).setup().get(), "gts-demo-key");
        // 9.999 arrives as 9.99, so the amount is cut to cents, not rounded. The typed arguments
        // go out only under $-prefixed keys, while addProperty keys such as shop stay as given.
        GtsStat.purchaseEvent("g1", "sword", "weapon", 9.999f, 2, true).addProperty("shop", "main").commit();
        JSONObject purchase = properties("$Purchase", "shop", "main");
        assertEquals(9.99, purchase.getDouble("$amount"), 0);
        assertEquals("CNY", purchase.getString("$currency"));
        assertEquals("g1", purchase.getString("$goods_id"));
        assertEquals("main", purchase.getString("shop"));
        assertFalse(purchase.has("goods_id") || purchase.has("money") || purchase.has("currency"));
    }
}
