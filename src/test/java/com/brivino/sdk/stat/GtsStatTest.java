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
        GtsCodeTest.initGts(activity, "wrong-key");
        GtsStat.event("gts_before_init", new HashMap<>()).commit();
        GtsCodeTest.initGts(activity, "gts-demo-key");
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", 3);
        GtsStat.event("gts_after_init", map).commit();
        assertEquals(3, properties("gts_after_init").getInt("level"));
        assertNull(find("gts_before_init"));
    }

    @Test
    public void everyMakerReachesTheServerWithCommonProperties() throws Exception {
        GtsCodeTest.initGts(Robolectric.buildActivity(GameActivity.class).setup().get(), "gts-demo-key");
        HashMap<String, Object> common = new HashMap<>();
        common.put("server_id", "s1");
        GtsStat.configCommonProperty(common);
        GtsStat.createRoleEvent("mage").commit();
        GtsStat.updateLevelEvent(12).commit();
        GtsStat.loginEvent("hykb", true).commit();
        GtsStat.registerEvent("hykb", true).commit();
        GtsStat.bindAccountEvent("phone", false).commit();
        GtsStat.questFinishEvent("d", "q1", "first quest", "main", 1, true).commit();
        GtsStat.startEvent().addProperty("step", 2).commit();
        GtsStat.rechargeEvent(6.0f, "gems").commit();

        assertEquals("mage", properties("$CreateRole").getString("role"));
        assertEquals(12, properties("$UpdateLevel").getInt("level"));
        assertEquals("s1", properties("$Login").getString("server_id"));
        assertTrue(properties("$Register").getBoolean("success"));
        assertFalse(properties("$BindAccount").getBoolean("success"));
        assertEquals("q1", properties("$QuestFinish").getString("event_id"));
        JSONObject recharge = properties("$Recharge");
        assertEquals(6.0, recharge.getDouble("$amount"), 0);
        assertEquals("gems", recharge.getString("goods_name"));
        // startEvent has no name: the event is not sent.
        assertNull(find(""));
    }

    @Test
    public void purchaseMoneyIsCutToCentsAndTypedKeysAreNotRepeated() throws Exception {
        GtsCodeTest.initGts(Robolectric.buildActivity(GameActivity.class).setup().get(), "gts-demo-key");
        GtsStat.purchaseEvent("g1", "sword", "weapon", 9.999f, 2, true).addProperty("shop", "main").commit();
        JSONObject purchase = properties("$Purchase");
        assertEquals(9.99, purchase.getDouble("$amount"), 0);
        assertEquals("CNY", purchase.getString("$currency"));
        assertEquals("g1", purchase.getString("$goods_id"));
        assertEquals("main", purchase.getString("shop"));
        assertFalse(purchase.has("goods_id") || purchase.has("money") || purchase.has("currency"));
    }
}
