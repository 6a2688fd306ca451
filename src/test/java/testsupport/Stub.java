/*
 * Gives the tests three helpers: the shared stub server, a wait for asynchronous callbacks that
 * steps Robolectric's main looper, and a read-back of what the server recorded for a path.
 */
package testsupport;

import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stub server, waiting on the main looper, and what the server received. */
public final class Stub {
    private Stub() {
    }

    public static void start() throws Exception {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (10 s at most); answers the condition. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // Each round advances the main looper by 50 ms so that posted and delayed messages run,
        // then sleeps 25 ms of real time so background threads can progress. 200 rounds give 10 s
        // of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Checked once more after the loop, so false means the condition still failed after the
        // last round.
        return condition.getAsBoolean();
    }

    /** The bodies that path received, oldest first. */
    public static JSONArray received(String path) throws Exception {
        // The response is read whole as UTF-8 and must be a JSON array. try-with-resources closes
        // the stream even when parsing fails.
        try (InputStream in = new URL(StubServer.BASE + "/_received?path=" + path).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
