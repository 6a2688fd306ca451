/*
 * Robolectric tests of TLogManager and FindEmulator against the stub server. await waits on an
 * AtomicInteger that starts at -1 and is set to the callback's code, so any answer of 0 or more
 * ends the wait. The tlog test also shows the URL override order and restores the default path, so
 * later sends post to /tlog again.
 */
package com.lanvelor.fnsdk.core;

import android.app.Application;
import android.os.Build;

import com.lanvelor.fnsdk.core.tLog.TLogManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    static int await(AtomicInteger code) throws InterruptedException {
        Stub.idleUntil(() -> code.get() >= 0);
        return code.get();
    }

    @Test
    public void tlogEventReachesServerAndAnswersZero() throws Exception {
        TLogManager.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicInteger code = new AtomicInteger(-1);
        // The first argument is null in both sends; the event name and game id must appear in the
        // last body posted to /tlog.
        TLogManager.getInstance().sendTLogEvent(null, "g1", "level_up", "{\"level\":5}", "info", (c, m, p) -> code.set(c));
        assertEquals(0, await(code));
        JSONArray events = Stub.received("/tlog");
        JSONObject last = new JSONObject(events.getString(events.length() - 1));
        assertEquals("level_up", last.getString("eventName"));
        assertEquals("g1", last.getString("gameId"));

        // A URL set later replaces the resource's; an empty one changes nothing.
        TLogManager.getInstance().setTLogUrl(StubServer.BASE + "/tlog/set");
        TLogManager.getInstance().setTLogUrl("");
        code.set(-1);
        TLogManager.getInstance().sendTLogEvent(null, "g1", "login", "{}", "info", (c, m, p) -> code.set(c));
        assertEquals(0, await(code));
        // Exactly one event reached the set path, so the empty URL left the earlier one in place.
        assertEquals(1, Stub.received("/tlog/set").length());
        TLogManager.getInstance().setTLogUrl(StubServer.BASE + "/tlog");
    }

    @Test
    public void tlogRefusedEventAnswersOne() throws Exception {
        TLogManager.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicInteger code = new AtomicInteger(-1);
        // An event with an empty name and empty data is refused and answers 1 instead of 0.
        TLogManager.getInstance().sendTLogEvent(null, "g1", "", "", "info", (c, m, p) -> code.set(c));
        assertEquals(1, await(code));
    }

    @Test
    public void findEmulatorRunsItsChecksAndReadsProps() {
        Application app = RuntimeEnvironment.getApplication();
        // A real device whose serial number apps may not read (it reads as "").
        FindEmulator.getInstance().init(app);
        // With Robolectric's default build no check trips. Only the brand changes to generic, and
        // a second init flips the result, so init must run again after the build values change.
        assertFalse(FindEmulator.getInstance().isEmulator());
        ShadowBuild.setBrand("generic");
        FindEmulator.getInstance().init(app);
        assertTrue(FindEmulator.getInstance().isEmulator());
        // getProp reads the system property by name, and here it must match Build.FINGERPRINT.
        assertEquals(Build.FINGERPRINT, FindEmulator.getInstance().getProp(app, "ro.build.fingerprint"));
    }
}
