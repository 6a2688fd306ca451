/*
 * Static facade for analytics. It builds GtsEventInfo objects for the predefined event names, each
 * with a property map whose keys match what AnalyticsManager.onEvent reads, and forwards identity
 * calls to MobileAnalytics. Callers get an event from one of the factories, may add properties,
 * then call commit on it. Common properties and the visitor id are stored on the shared
 * AnalyticsHolder instance, and setMap merges the common properties into each event when it is
 * created.
 */
package com.brivino.sdk.stat;

import cn.m4399.analy.api.MobileAnalytics;

import com.brivino.sdk.stat.bean.GtsEventInfo;

import java.util.HashMap;

public class GtsStat {

    /**
     * Stores the map reference itself, so entries are copied into an event only when that event's
     * setMap runs; events built earlier keep what they copied.
     */
    public static void configCommonProperty(HashMap<String, Object> map) {
        AnalyticsHolder.INSTANCE.commonProperties = map;
    }

    /**
     * Stored on the holder instead of being sent to MobileAnalytics at once, unlike setUid below.
     */
    public static void setVid(String vid) {
        AnalyticsHolder.INSTANCE.visitorId = vid;
    }

    public static void setUid(String uid) {
        MobileAnalytics.setUid(uid);
    }

    public static String getBasicInfo() {
        return MobileAnalytics.getBasicInfo();
    }

    public static String getThroughData() {
        return MobileAnalytics.getThroughData();
    }

    /**
     * Builds an event with any name; entries in map override common properties that share the same
     * key.
     */
    public static GtsEventInfo event(String name, HashMap<String, Object> map) {
        GtsEventInfo info = new GtsEventInfo();
        info.setMap(map);
        info.setName(name);
        return info;
    }

    /**
     * Starts with an empty name and only the common properties; setName and addProperty fill it in
     * before commit.
     */
    public static GtsEventInfo startEvent() {
        GtsEventInfo info = new GtsEventInfo();
        info.setMap(new HashMap<>());
        info.setName("");
        return info;
    }

    public static GtsEventInfo createRoleEvent(String role) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("role", role);
        info.setMap(map);
        info.setName("$CreateRole");
        return info;
    }

    /**
     * level is autoboxed to Integer in the map.
     */
    public static GtsEventInfo updateLevelEvent(int level) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        info.setMap(map);
        info.setName("$UpdateLevel");
        return info;
    }

    public static GtsEventInfo loginEvent(String method, boolean success) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("success", success);
        info.setMap(map);
        info.setName("$Login");
        return info;
    }

    public static GtsEventInfo registerEvent(String method, boolean success) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("success", success);
        info.setMap(map);
        info.setName("$Register");
        return info;
    }

    public static GtsEventInfo bindAccountEvent(String method, boolean success) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("success", success);
        info.setMap(map);
        info.setName("$BindAccount");
        return info;
    }

    public static GtsEventInfo questFinishEvent(String desc, String eventId, String eventName, String eventType, int number, boolean success) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("desc", desc);
        map.put("event_id", eventId);
        map.put("event_name", eventName);
        map.put("event_type", eventType);
        map.put("number", number);
        map.put("success", success);
        info.setMap(map);
        info.setName("$QuestFinish");
        return info;
    }

    /**
     * Currency is fixed to CNY. money is stored as a Float and number as an Integer because
     * AnalyticsManager.onEvent casts to exactly those types.
     */
    public static GtsEventInfo purchaseEvent(String goodsId, String goodsName, String goodsType, float money, int number, boolean success) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("currency", "CNY");
        map.put("goods_id", goodsId);
        map.put("goods_name", goodsName);
        map.put("goods_type", goodsType);
        map.put("money", money);
        map.put("number", number);
        map.put("success", success);
        info.setMap(map);
        info.setName("$Purchase");
        return info;
    }

    /**
     * Only currency and money feed the recharge amount; goods_name is carried along as an ordinary
     * property.
     */
    public static GtsEventInfo rechargeEvent(float money, String goodsName) {
        GtsEventInfo info = new GtsEventInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("currency", "CNY");
        map.put("money", money);
        map.put("goods_name", goodsName);
        info.setMap(map);
        info.setName("$Recharge");
        return info;
    }
}
