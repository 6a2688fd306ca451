package com.lanvelor.fnsdk.core;

import android.app.Application;
import android.os.Looper;

import com.lanvelor.fnsdk.core.tLog.TLogManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.ensureStarted();
    }

    static int await(AtomicInteger code) throws InterruptedException {
        for (int i = 0; i < 200 && code.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return code.get();
    }

    static JSONArray received(String path) throws Exception {
        try (InputStream in = new URL(StubServer.BASE + "/_received?path=" + path).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void tlogEventReachesServerAndAnswersZero() throws Exception {
        TLogManager.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicInteger code = new AtomicInteger(-1);
        TLogManager.getInstance().sendTLogEvent(null, "g1", "level_up", "{\"level\":5}", "info", (c, m, p) -> code.set(c));
        assertEquals(0, await(code));
        JSONArray events = received("/tlog");
        JSONObject last = new JSONObject(events.getString(events.length() - 1));
        assertEquals("level_up", last.getString("eventName"));
        assertEquals("g1", last.getString("gameId"));
    }

    @Test
    public void tlogRefusedEventAnswersOne() throws Exception {
        TLogManager.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicInteger code = new AtomicInteger(-1);
        TLogManager.getInstance().sendTLogEvent(null, "g1", "", "", "info", (c, m, p) -> code.set(c));
        assertEquals(1, await(code));
    }

    @Test
    public void paramsWriteNestedParamsAsJsonObjects() throws Exception {
        SsjjFNParams inner = new SsjjFNParams();
        inner.put("archivesId", "3");
        SsjjFNParams outer = new SsjjFNParams();
        outer.putObj("3", inner);
        outer.put("code", "x");
        JSONObject json = new JSONObject(outer.toJson());
        assertEquals("3", json.getJSONObject("3").getString("archivesId"));
        assertEquals("fallback", outer.get("missing", "fallback"));
    }

    @Test
    public void findEmulatorRunsItsChecksAndReadsProps() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("generic");
        FindEmulator.getInstance().init(app);
        assertTrue(FindEmulator.getInstance().isEmulator());
        assertEquals(android.os.Build.FINGERPRINT, FindEmulator.getInstance().getProp(app, "ro.build.fingerprint"));
    }
}
