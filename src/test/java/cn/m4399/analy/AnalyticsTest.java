/*
 * Robolectric tests of the analytics SDK's public API that check what actually reaches a local
 * Stub HTTP server rather than internal state. Each test initializes the SDK, commits events, then
 * polls the Stub's received batches until a matching record appears. The server and singletons are
 * shared across tests and classes in one process, so records are matched by a marker property
 * unique to each test and searched newest first. The helpers init, initializer, sent, find and
 * properties are reused by GameAnalyticsTest.
 */
package cn.m4399.analy;

import android.util.Log;

import cn.m4399.analy.api.AnalyticsMiitMdid;
import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.api.MobileAppInstallEvent;
import cn.m4399.analy.api.MobileEvent;
import cn.m4399.analy.api.MobileEventRules;
import cn.m4399.analy.api.MobileProfile;
import cn.m4399.analy.api.MobileViewStat;
import cn.m4399.analy.extend.AbsAnalyticsExtend;
import cn.m4399.analy.extend.AnalyticsExtendManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Started once for the class; the Stub keeps what it received across tests, which is why
     * lookups rely on markers.
     */
    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    /**
     * Runs before every test so that an extension registered elsewhere cannot add properties to
     * this class's events.
     */
    @Before
    public void forgetExtensions() {
        // Other test classes register extensions (the game extension) in this process.
        AnalyticsCore.INSTANCE.getAnalyticsStore().getExtendRegistry().clear();
    }

    /**
     * preInitialize must come before initialize. With flushSize 1, each committed event is sent
     * without waiting for an explicit flush, and the namespace is passed through to extensions.
     */
    static void init(String namespace, int flushSize) {
        MobileAnalytics.preInitialize(RuntimeEnvironment.getApplication(), namespace);
        initializer(flushSize).initialize();
    }

    /**
     * Shared settings: fixed media and channel ids that tests assert on, a 600000 ms (ten minute)
     * flush interval far longer than a test so only the size or an explicit flush sends, and one
     * network retry.
     */
    static MobileAnalytics.Initializer initializer(int flushSize) {
        MobileAnalytics.Initializer initializer = new MobileAnalytics.Initializer();
        initializer.getMedia().withMediaId("media-1").withChannelId("channel-1");
        initializer.getOptions().withFlushSize(flushSize).withFlushInterval(600000).withNetworkRetryCount(1);
        return initializer;
    }

    /**
     * The newest record named event whose property key is value (any record of that name when key
     * is null) that the stub server received, waiting for it (null if none came). Other tests send
     * records of the same names, so a test names its own marker.
     */
    public static JSONObject sent(String event, String key, Object value) throws Exception {
        // A one-element array lets the lambda keep the match, since a lambda cannot assign a local
        // variable; idleUntil stops once the stored value is non-null.
        JSONObject[] found = {null};
        Stub.idleUntil(() -> (found[0] = find(event, key, value)) != null);
        return found[0];
    }

    /**
     * Non-waiting lookup by event name alone; it sees only what has already arrived.
     */
    public static JSONObject find(String event) {
        return find(event, null, null);
    }

    /**
     * When key is given, value must be non-null because value.equals is called. Matching uses
     * Object.equals on the parsed JSON value, so types matter: the Integer 4 matches a property
     * sent as 4, but the string "4" does not. opt returns null for a missing property, so such
     * records never match. Parse errors are rethrown unchecked so callers need not catch them.
     */
    static JSONObject find(String event, String key, Object value) {
        try {
            JSONArray batches = Stub.received("/analy/events");
            // Both loops run from the last index back, so the newest matching record wins over
            // older ones from other tests.
            for (int i = batches.length() - 1; i >= 0; i--) {
                // Each received entry is a JSON string holding one batch array, so it is parsed
                // again here.
                JSONArray batch = new JSONArray(batches.getString(i));
                for (int j = batch.length() - 1; j >= 0; j--) {
                    JSONObject record = batch.getJSONObject(j);
                    if (event.equals(record.getString("event"))
                            && (key == null || value.equals(record.getJSONObject("properties").opt(key)))) {
                        return record;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fails with the event name when nothing matched; otherwise it returns just the properties
     * object.
     */
    public static JSONObject properties(String event, String key, Object value) throws Exception {
        JSONObject record = sent(event, key, value);
        assertNotNull(event + " not received", record);
        return record.getJSONObject("properties");
    }

    @Test
    public void initializeHoldsEventsUntilFlush() throws Exception {
        // Clearing the flag forces a full initialization, even if an earlier test already
        // initialized the shared singleton.
        AnalyticsCore.INSTANCE.setInitialized(false);
        MobileAnalytics.preInitialize(RuntimeEnvironment.getApplication());
        MobileAnalytics.Initializer initializer = new MobileAnalytics.Initializer();
        initializer.getOptions().withFlushSize(50).withFlushInterval(600000);
        // initializeAsync can return before initialization ends, so the test waits on isInited
        // before committing.
        initializer.initializeAsync();
        assertTrue(Stub.idleUntil(MobileAnalytics::isInited));
        // commit() returns once the event is queued, or posted had it filled the queue.
        MobileEvent.maker("held_until_flush").commit();
        // With flush size 50 and a ten-minute interval, one event stays queued, so nothing has
        // reached the Stub yet.
        assertNull(find("held_until_flush"));
        // flush sends the queue; properties then waits for the record and checks that the SDK
        // version property is attached.
        MobileAnalytics.flush();
        assertEquals("2.7.0+242", properties("held_until_flush", null, null).getString("$sdk_version"));
    }

    @Test
    public void userSettingsAndMiitIdsReachEvents() throws Exception {
        init("", 1);
        MobileAnalytics.setVid("vid-2");
        MobileAnalytics.setUid("uid-2");
        MobileAnalytics.setAppEnv("test");
        MobileAnalytics.setUserAgent("agent-2");
        // The vaid is set but not asserted; the oaid and aaid reach the event as $oaid and $aaid.
        MobileAnalytics.setAnalyticsMiitMdid(new AnalyticsMiitMdid(true, "oaid-2", "vaid-2", "aaid-2"));
        MobileEvent.maker("user_settings").commitAsync();
        JSONObject properties = properties("user_settings", null, null);
        assertEquals("vid-2", properties.getString("$vid"));
        assertEquals("uid-2", properties.getString("$uid"));
        assertEquals("test", properties.getString("$app_env"));
        assertEquals("oaid-2", properties.getString("$oaid"));
        assertEquals("aaid-2", properties.getString("$aaid"));
        // The user agent goes to its own endpoint rather than into event records, so it is checked
        // in that endpoint's raw payload.
        JSONArray agents = Stub.received("/analy/user-agent");
        assertTrue(agents.toString().contains("\"agent-2\""));
        // The uid is also persisted under the userinfo.uid preference key.
        assertEquals("uid-2", Preferences.DEFAULT.getString("userinfo.uid"));
    }

    /** Numbers keep their values, floats widened to doubles, a null string removes, late getters are read per event. */
    @Test
    public void globalPropertiesKeepTheirTypesAndNullRemoves() throws Exception {
        init("", 1);
        MobileAnalytics.put("p_int", 5);
        MobileAnalytics.put("p_long", 6L);
        MobileAnalytics.put("p_float", 0.1f);
        MobileAnalytics.put("p_double", 0.5);
        MobileAnalytics.put("p_bool", true);
        MobileAnalytics.put("p_string", "s");
        MobileAnalytics.put("p_gone", "x");
        MobileAnalytics.put("p_gone", (String) null);
        MobileAnalytics.put("p_removed", 1);
        MobileAnalytics.remove("p_removed");
        // A one-element counter lets the getter count its calls. It is read once per event, so the
        // first event sees 1 and the second sees 2.
        int[] reads = {0};
        MobileAnalytics.late("p_late", true, () -> ++reads[0]);
        MobileEvent.maker("globals_first").commit();
        MobileEvent.maker("globals_second").commit();
        JSONObject properties = properties("globals_first", null, null);
        assertEquals(5, properties.getInt("p_int"));
        assertEquals(6L, properties.getLong("p_long"));
        // 0.1f widened to double is exactly 0.10000000149011612, not 0.1, so the expected value is
        // the float's, with zero tolerance.
        assertEquals(0.10000000149011612, properties.getDouble("p_float"), 0);
        assertEquals(0.5, properties.getDouble("p_double"), 0);
        assertTrue(properties.getBoolean("p_bool"));
        assertEquals("s", properties.getString("p_string"));
        assertFalse(properties.has("p_gone"));
        assertFalse(properties.has("p_removed"));
        assertEquals(1, properties.getInt("p_late"));
        assertEquals(2, properties("globals_second", null, null).getInt("p_late"));
    }

    /** Through data is the basic info JSON, Base64-encoded, then URL-encoded. */
    @Test
    public void basicInfoAndThroughData() throws Exception {
        init("", 1);
        JSONObject info = new JSONObject(MobileAnalytics.getBasicInfo());
        assertEquals("media-1", info.getString("$media_id"));
        assertEquals("channel-1", info.getString("$channel_id"));
        // isNull holds both for an absent key and for a JSON null, so this only shows that no real
        // value comes back for an unknown key.
        JSONObject part = new JSONObject(MobileAnalytics.getBasicInfo(Arrays.asList("$os", "missing")));
        assertEquals("Android", part.getString("$os"));
        assertTrue(part.isNull("missing"));

        String through = MobileAnalytics.getThroughData(Arrays.asList("$media_id"));
        // The encoding is undone in reverse order: URL-decode, then Base64-decode, then read as
        // UTF-8. With one key listed, the JSON holds only that key.
        String decoded = new String(Base64.getDecoder().decode(URLDecoder.decode(through, "UTF-8")), StandardCharsets.UTF_8);
        assertEquals("{\"$media_id\":\"media-1\"}", decoded);
        // With no key list, every basic info field is included, so the channel id is present too.
        String all = new String(Base64.getDecoder().decode(URLDecoder.decode(MobileAnalytics.getThroughData(), "UTF-8")), StandardCharsets.UTF_8);
        assertEquals("channel-1", new JSONObject(all).getString("$channel_id"));
    }

    /** No saved state can't be read: "{}"; a saved one comes back encrypted (encoded). */
    @Test
    public void stateIsEmptyUntilSetThenEncoded() {
        init("", 1);
        assertEquals("{}", MobileAnalytics.getState());
        MobileAnalytics.setState("{\"level\":3}");
        String state = MobileAnalytics.getState();
        // The prefix "encrypted:" is 10 characters, so substring(10) leaves the payload, which the
        // URL-safe Base64 decoder turns back into the exact saved JSON.
        assertTrue(state.startsWith("encrypted:"));
        assertEquals("{\"level\":3}", new String(Base64.getUrlDecoder().decode(state.substring(10)), StandardCharsets.UTF_8));
    }

    @Test
    public void eventCarriesTitleRouteDurationAndJson() throws Exception {
        init("", 1);
        // Timing starts before the properties are added and ends just before commit, so the
        // duration is small but must not be negative.
        MobileEvent.viewMaker().title("Home").route("/Welcome/Home").startTiming()
                .property("obj", new JSONObject("{\"a\":1}")).property("arr", new JSONArray("[1,\"b\"]"))
                .property("view_marker", "view").endTiming().commit();
        JSONObject record = sent("$view", "view_marker", "view");
        JSONObject properties = record.getJSONObject("properties");
        assertEquals("view", properties.getString("view_marker"));
        assertEquals("Home", properties.getString("$title"));
        // The route is split on slashes with the leading empty part dropped, so /Welcome/Home
        // gives ["Welcome","Home"]; it sits on the record itself, not in properties.
        assertEquals("[\"Welcome\",\"Home\"]", record.getJSONArray("route").toString());
        assertTrue(properties.getLong("$event_duration") >= 0);
        // JSONObject and JSONArray values stay nested JSON instead of being turned into strings.
        assertEquals(1, properties.getJSONObject("obj").getInt("a"));
        assertEquals("b", properties.getJSONArray("arr").getString(1));
    }

    @Test
    public void installEventIsSentAtOnce() throws Exception {
        // Flush size 50 would hold an ordinary event, yet the install event still arrives, so it
        // is sent at once.
        init("", 50);
        MobileAppInstallEvent.marker().property("install_source", "store").commit();
        JSONObject properties = properties("$AppInstall", "install_source", "store");
        assertTrue(properties.getBoolean("$is_first_day"));
    }

    @Test
    public void profileIsSentAsItsOperation() throws Exception {
        init("", 1);
        // A list property arrives as a JSON array. The set and delete operations arrive under the
        // event names profile_set and profile_delete.
        MobileProfile.setMaker().property("profile_tags", Arrays.asList("a", "b")).property("profile_level", 4).commit();
        // The async delete is found the same way, by waiting in sent for its marker.
        MobileProfile.deleteMaker().property("profile_marker", "delete").commitAsync();
        JSONObject properties = properties("profile_set", "profile_level", 4);
        assertEquals("b", properties.getJSONArray("profile_tags").getString(1));
        assertNotNull(sent("profile_delete", "profile_marker", "delete"));
    }

    /** A rule set made by MobileEventRules is not strict: an event that breaks it is logged and still sent. */
    @Test
    public void brokenEventRuleIsLoggedAndEventStillSent() throws Exception {
        init("", 1);
        // The rule requires a level property; the event below carries only other, so it breaks the
        // rule.
        MobileEventRules.maker("broken_rule").required("level").commit();
        MobileEvent.maker("broken_rule").property("other", 1).commit();
        assertNotNull(sent("broken_rule", null, null));
        // The warning is logged at WARN level under the MobileAnalytics tag and names the missing
        // field as [properties.level].
        assertTrue(ShadowLog.getLogsForTag("MobileAnalytics").stream()
                .anyMatch(log -> log.type == Log.WARN && log.msg.contains("[properties.level]")));
    }

    @Test
    public void viewStatSendsStartAndEnd() throws Exception {
        init("", 1);
        // start and end each send their own event carrying the stat name as $view_name; the end
        // event also carries a duration.
        MobileViewStat stat = MobileViewStat.maker("stat_view");
        stat.start();
        stat.end();
        assertNotNull(sent("$view_start", "$view_name", "stat_view"));
        assertTrue(properties("$view_end", "$view_name", "stat_view").has("$event_duration"));
    }

    /**
     * Test extension that copies its namespace into the internal global properties during init, so
     * every later event carries it.
     */
    static final class NamespaceExtend extends AbsAnalyticsExtend {
        @Override
        public void init(MobileAnalytics.Initializer initializer) {
            getInternalGlobalProperties().put("$ext_namespace", getNamespace());
        }
    }

    @Test
    public void extensionGetsContextAndPutsInternalProperties() throws Exception {
        NamespaceExtend extend = new NamespaceExtend();
        // Registering the same instance a second time is refused.
        assertTrue(AnalyticsExtendManager.register(extend));
        assertFalse(AnalyticsExtendManager.register(extend));
        // Registration happens before init, so init runs the extension with namespace ns1 and the
        // initializer's media id.
        init("ns1", 1);
        MobileEvent.maker("extension_event").commit();
        assertEquals("ns1", properties("extension_event", null, null).getString("$ext_namespace"));
        assertEquals("media-1", extend.getMediaId());
    }

    /** A legacy first install time moves to the new key, and decides the install event's same-day check. */
    @Test
    public void firstInstallTimeMigratesAndSameDay() throws Exception {
        // preInitialize runs first so LocalStore exists before the older value is written.
        MobileAnalytics.preInitialize(RuntimeEnvironment.getApplication());
        // 2 * 86400000 ms is 48 hours before now, which places the install outside the first day.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        // The value is written straight to preferences under the encoded key, so init finds it
        // under the old name and moves it.
        LocalStore.Companion.getInstance().preferences().edit()
                .putLong(KeyCodec.INSTANCE.encode("$first_install_time"), twoDaysAgo).commit();
        init("", 1);
        assertFalse(LocalStore.Companion.getInstance().contains("$first_install_time"));
        MobileAppInstallEvent.marker().property("install_day", "later").commit();
        JSONObject properties = properties("$AppInstall", "install_day", "later");
        // The moved time is reported unchanged, and because it is two days old, $is_first_day is
        // false.
        assertEquals(twoDaysAgo, properties.getLong("$first_install_time"));
        assertFalse(properties.getBoolean("$is_first_day"));
    }
}
