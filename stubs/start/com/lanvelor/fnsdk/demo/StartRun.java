/*
 * Stand-in host: the start command (stubs/start/start.sh). Under Robolectric it starts the stub
 * server, launches the app's launcher activity the way the system does (through the process's
 * Instrumentation, so the native splash hook applies), lets the splash hand over to the example
 * game, then runs each FN function of the argument file through SsjjFNSDK.invoke and prints each
 * callback's code, message and params.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.HaoYouKBApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApplication.class)
public class StartRun {
    static final String ARGS_FILE = "target/start-args.txt";
    static final String OUTPUT_FILE = "target/start-output.txt";

    static List<String> args() {
        try {
            return Files.readAllLines(Paths.get(ARGS_FILE), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    static List<String[]> configOptions() {
        List<String[]> options = new ArrayList<>();
        List<String> args = args();
        for (int i = 0; i + 1 < args.size(); i++) {
            if ("--config".equals(args.get(i))) {
                options.add(args.get(++i).split("=", 2));
            }
        }
        return options;
    }

    private PrintWriter out;

    private void print(String line) {
        System.out.println(line);
        out.println(line);
        out.flush();
    }

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        out = new PrintWriter(new FileWriter(OUTPUT_FILE, StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        print("application: " + app.getClass().getName());

        // The device has the compliant game box of the stub's check config installed, unless the
        // command says --without-gamebox: then the compliance check blocks the game.
        if (!args().contains("--without-gamebox")) {
            JSONArray apps = new JSONObject(StubServer.data("hykb_check_config.json")).getJSONArray("checkApp");
            for (int i = 0; i < apps.length(); i++) {
                PackageInfo info = new PackageInfo();
                info.packageName = apps.getJSONObject(i).getString("packageName");
                shadowOf(app.getPackageManager()).installPackage(info);
                print("installed: " + info.packageName);
            }
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = systemInstrumentation().newActivity(getClass().getClassLoader(),
                launch.getComponent().getClassName(), launch);
        ActivityController.of(first, launch).setup();
        print("launched: " + first.getClass().getName());

        Activity game = first;
        if (!(first instanceof GameActivity)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            Intent next = shadowOf(app).getNextStartedActivity();
            print("splash handed over to: " + (next == null ? null : next.getComponent().getClassName()));
            game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        }
        print("game started: " + game.getClass().getName());
        // The adapter signs in, then inits DLC: wait for both (5 s at most).
        for (int i = 0; i < 100 && !HaoYouKBApplication.mAdapter.isDlcInitSucc(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        print("signed in: uid=" + HaoYouKBApplication.mAdapter.getUid() + ", DLC init: " + HaoYouKBApplication.mAdapter.isDlcInitSucc());
        if (game.getFragmentManager().findFragmentByTag("LimitDialog") != null) {
            print("compliance check: the game is blocked (LimitDialog shown)");
        }

        runFunctions(game);
        out.close();
    }

    private void runFunctions(Activity game) throws InterruptedException {
        String name = null;
        SsjjFNParams params = null;
        List<String> args = new ArrayList<>(args());
        args.add(null);
        for (int i = 0; i < args.size(); i++) {
            String arg = args.get(i);
            if ("--config".equals(arg)) {
                i++;
                continue;
            }
            if ("--without-gamebox".equals(arg)) {
                continue;
            }
            if (arg != null && arg.contains("=") && name != null) {
                String[] pair = arg.split("=", 2);
                params.put(pair[0], pair[1]);
                continue;
            }
            if (name != null) {
                invoke(game, name, params);
            }
            name = arg;
            params = new SsjjFNParams();
        }
    }

    private void invoke(Activity game, String name, SsjjFNParams params) throws InterruptedException {
        print("invoke " + name + " " + params.toJson());
        AtomicInteger callbacks = new AtomicInteger();
        SsjjFNSDK.getInstance().invoke(game, name, params, (code, msg, result) -> {
            callbacks.incrementAndGet();
            print("  callback code=" + code + " msg=" + msg + " params=" + (result == null ? null : result.toJson()));
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (callbacks.get() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (callbacks.get() == 0) {
            print("  no callback within 10 s (it waits for the user, or never answers)");
        }
    }

    static Instrumentation systemInstrumentation() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method current = activityThreadClass.getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        Field field = activityThreadClass.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return (Instrumentation) field.get(current.invoke(null));
    }
}
