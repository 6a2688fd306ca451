/*
 * Stand-in game: the analytics example (stubs/start/analytics.sh). Under Robolectric it starts the
 * stub server, makes one call of each analytics feature (the MSA OAID SDK being its
 * stand-in), then prints what the calls answered and every request the stub server received.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Application;
import android.os.SystemClock;

import cn.m4399.analy.AnalyticsCore;
import cn.m4399.analy.api.AnalyticsMiitMdid;
import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.api.MobileAppInstallEvent;
import cn.m4399.analy.api.MobileEvent;
import cn.m4399.analy.api.MobileEventRules;
import cn.m4399.analy.api.MobileProfile;
import cn.m4399.analy.api.MobileViewStat;
import cn.m4399.analy.extend.AbsAnalyticsExtend;
import cn.m4399.analy.extend.AnalyticsExtendManager;
import cn.m4399.analy.game.api.GameAnalytics;
import cn.m4399.analy.game.api.GameAnalyticsConfig;
import cn.m4399.analy.game.api.GameAnalyticsGameInfo;
import cn.m4399.analy.game.api.GameAnalyticsOaid;
import cn.m4399.analy.game.api.GameEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {
    static final String OUTPUT_FILE = "target/analytics-output.txt";

    private PrintWriter out;

    private void print(String line) {
        System.out.println(line);
        out.println(line);
        out.flush();
    }

    /** An extension that adds an internal property to every event. */
    static final class ExampleExtend extends AbsAnalyticsExtend {
        @Override
        public void init(MobileAnalytics.Initializer initializer) {
            getInternalGlobalProperties().put("$example_extend", "media " + getMediaId());
        }
    }

    @Test
    public void run() throws Exception {
        Stub.start();
        out = new PrintWriter(new FileWriter(OUTPUT_FILE, StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();

        print("register extension: " + AnalyticsExtendManager.register(new ExampleExtend()));
        print("game extension: " + GameAnalytics.config(new GameAnalyticsConfig()
                .withGameInfo(new GameAnalyticsGameInfo().withGameId("example-game").withGameName("Example Game"))
                .withOaid(new GameAnalyticsOaid().withCertificate("EXAMPLE-LOCAL-CERT"))));
        MobileAnalytics.preInitialize(app);
        MobileAnalytics.Initializer initializer = new MobileAnalytics.Initializer();
        initializer.getMedia().withMediaId("example-media").withChannelId("example-channel");
        initializer.getUser().withVid("vid-1");
        initializer.getOptions().withFlushSize(5).withFlushInterval(1000).withNetworkRetryCount(2);
        initializer.initialize();
        print("isInited: " + MobileAnalytics.isInited() + ", version " + MobileAnalytics.getVersion());
        // The game extension takes its device id from the stand-in MSA SDK's OAID meanwhile.
        if (!Stub.idleUntil(() -> AnalyticsCore.INSTANCE.getAnalyticsStore().getSecondary().getProperties().map.containsKey("$device_id"))) {
            print("game extension: no $device_id within 10 s");
        }

        MobileAnalytics.setVid("vid-1");
        MobileAnalytics.setUid("uid-1");
        MobileAnalytics.setAppEnv("example");
        MobileAnalytics.setUserAgent("ExampleGame/1.0");
        MobileAnalytics.setAnalyticsMiitMdid(new AnalyticsMiitMdid(true, "oaid-1", "vaid-1", "aaid-1"));

        MobileAnalytics.put("level", 3);
        MobileAnalytics.put("gold", 120L);
        MobileAnalytics.put("ratio", 0.5f);
        MobileAnalytics.put("score", 9.5);
        MobileAnalytics.put("vip", true);
        MobileAnalytics.put("server", "s1");
        MobileAnalytics.put("temp", "x");
        MobileAnalytics.remove("temp");
        MobileAnalytics.late("uptime_ms", true, SystemClock::uptimeMillis);

        print("basic info: " + MobileAnalytics.getBasicInfo(Arrays.asList("$media_id", "$channel_id", "$os")));
        print("through data: " + MobileAnalytics.getThroughData(Arrays.asList("$media_id")));
        MobileAnalytics.setState("{\"chapter\":2}");
        print("state: " + MobileAnalytics.getState());

        MobileEvent.maker("battle").route("/Lobby/Battle").startTiming().property("enemy", "slime").endTiming().commit();
        MobileEvent.viewMaker().title("Shop").route("/Lobby/Shop").commitAsync();
        MobileAppInstallEvent.marker().property("source", "example").commit();
        MobileProfile.setMaker().property("nickname", "hero").commit();
        MobileProfile.appendMaker().property("tags", Arrays.asList("pvp", "guild")).commitAsync();
        MobileEventRules.maker("level_up").required("level_to").commit();
        MobileEvent.maker("level_up").property("level_from", 3).commit();
        MobileViewStat stat = MobileViewStat.maker("Bag");
        stat.start();
        stat.end();
        GameEvent.purchaseMaker("gem", "Gem pack", "gem-60", 1, "", new BigDecimal("6.00"), true, Currency.getInstance("CNY")).commit();
        GameEvent.rechargeMaker("", new BigDecimal("30.00"), Currency.getInstance("CNY")).commit();
        MobileAnalytics.flush();

        Stub.idleUntil(() -> received().contains("\"$Recharge\""));
        print("stub server received at getOaConfig: " + Stub.received("/analy/sdk/getOaConfig"));
        JSONObject basicInfo = new JSONObject(MobileAnalytics.getBasicInfo());
        print("stub server received (each record's properties also hold the basic info " + basicInfo + "):");
        JSONArray batches = Stub.received("/analy/events");
        for (int i = 0; i < batches.length(); i++) {
            JSONArray batch = new JSONArray(batches.getString(i));
            print(" batch " + (i + 1) + ":");
            for (int j = 0; j < batch.length(); j++) {
                JSONObject record = batch.getJSONObject(j);
                JSONObject properties = record.getJSONObject("properties");
                for (Iterator<String> names = basicInfo.keys(); names.hasNext(); ) {
                    properties.remove(names.next());
                }
                print("  " + record.getString("event") + " route=" + record.optJSONArray("route") + " " + properties);
            }
        }
        out.close();
    }

    static String received() {
        try {
            return Stub.received("/analy/events").toString();
        } catch (Exception e) {
            return "";
        }
    }
}
