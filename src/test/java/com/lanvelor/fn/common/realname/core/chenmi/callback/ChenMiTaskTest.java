/*
 * Robolectric tests of ChenMiTask's online-time reporting against the stub's /realname endpoint. A
 * started task gets the server time first and leaves onlineTime at 0. After every
 * REPORT_INTERVAL_MS, which nextUpload advances the main looper by, it uploads the seconds and
 * stores the reply on the task and in shared preferences. The last test calls the callbacks
 * directly to show which replies are ignored.
 */
package com.lanvelor.fn.common.realname.core.chenmi.callback;

import android.content.Context;
import android.os.Looper;

import com.lanvelor.fn.common.realname.IRealResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChenMiTaskTest {

    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    static void nextUpload() {
        // idleFor runs every main-looper task that falls due within one interval, which includes
        // the scheduled upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChenMiTask.REPORT_INTERVAL_MS));
    }

    @Test
    public void startedTaskReportsAndKeepsTheReplies() throws Exception {
        ChenMiTask task = new ChenMiTask(RuntimeEnvironment.getApplication(), "player-1");
        task.start();
        assertTrue(Stub.idleUntil(() -> task.serverTime > 0));
        assertEquals(0, task.onlineTime);

        nextUpload();
        assertTrue(Stub.idleUntil(() -> task.onlineTime > 0));
        JSONArray reports = Stub.received("/realname");
        JSONObject upload = new JSONObject(reports.getString(reports.length() - 1));
        assertEquals("player-1", upload.getString("uid"));
        long seconds = upload.getLong("seconds");
        // The uploaded seconds must be at least 60, and the same value must be held in onlineTime
        // and under cacheKey in fn_realname.
        assertTrue(seconds >= 60);
        assertEquals(seconds, task.onlineTime);
        assertEquals(seconds, RuntimeEnvironment.getApplication()
                .getSharedPreferences("fn_realname", Context.MODE_PRIVATE).getLong(task.cacheKey, -1));
    }

    @Test
    public void onlyFailedRefreshUploadsCount() throws Exception {
        // With an empty uid the first report fails and logs under chenMiTask, yet reportFailCount
        // stays 0; only the failed interval upload raises it to 1.
        ChenMiTask task = new ChenMiTask(RuntimeEnvironment.getApplication(), "");
        task.start();
        assertTrue(Stub.idleUntil(() -> ShadowLog.getLogsForTag("chenMiTask").stream()
                .anyMatch(log -> log.msg.startsWith("上报玩家当天在线时间失败"))));
        assertEquals(0, task.reportFailCount);

        nextUpload();
        assertTrue(Stub.idleUntil(() -> task.reportFailCount == 1));
    }

    @Test
    public void badOrOtherRepliesChangeNothing() {
        ChenMiTask task = new ChenMiTask(RuntimeEnvironment.getApplication(), "player-2");
        // Both the task's own callback and a DailyOnlineTimeCallback get the same three replies:
        // data that is not JSON, a time that is not a number, and valid data under another action.
        for (IRealResultCallback callback : new IRealResultCallback[]{task.callback, new DailyOnlineTimeCallback(task)}) {
            callback.onSuccess(0, "ok", "record_online_time", "not json");
            callback.onSuccess(0, "ok", "record_online_time", "{\"time\":\"soon\",\"online_time\":5}");
            callback.onSuccess(0, "ok", "other_action", "{\"time\":\"1700000000000\",\"online_time\":5}");
        }
        // None of the replies changes either field, so both stay at their initial 0.
        assertEquals(0, task.serverTime);
        assertEquals(0, task.onlineTime);
    }
}
