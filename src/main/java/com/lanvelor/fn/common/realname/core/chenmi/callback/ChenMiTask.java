/*
 * Drives the reporting loop on the main looper. start records the baseline clock, sends one
 * zero-second report and schedules the repeating upload runnable. Each run measures elapsed
 * realtime since the last upload, sends whole seconds, moves the baseline and reschedules itself;
 * refreshTime cancels the previous runnable first, keeping one loop per task. The callback classes
 * update the shared fields through the static helpers. Replies are posted to the main handler, so
 * those fields are touched from the main thread.
 */
package com.lanvelor.fn.common.realname.core.chenmi.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.util.RealNameLog;
import com.lanvelor.fn.common.realname.util.TimeUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a signed-in player's online time to the realname server (fn_realnameUrl, action
 * record_online_time): the daily report when started (no seconds yet: it fetches the day's total),
 * then a refresh upload every REPORT_INTERVAL_MS of the seconds since the last upload was sent;
 * the seconds of a failed upload are not sent again. Replies reach DailyOnlineTimeCallback and
 * RefreshTimeCallback (callback) on the main thread; they keep the server time and the day's
 * online time here, the online time also cached under cacheKey.
 */
public class ChenMiTask {
    static final String ACTION = "record_online_time";
    /**
     * One minute between refresh uploads; it is also the delay before the first one.
     */
    static final long REPORT_INTERVAL_MS = 60_000L;
    /**
     * One client shared by every task.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final Context context;
    final String uid;
    final String cacheKey;
    /**
     * Shared refresh callback, created once with this task and handed to every scheduled upload.
     */
    final IRealResultCallback callback = new RefreshTimeCallback(this);
    long reportFailCount;
    /**
     * Server time in epoch ms, set by updateServerTime; 0 until a reply sets it.
     */
    long serverTime;
    /**
     * Seeded from the cache at construction, so the last known total survives restarts until the
     * server answers.
     */
    long onlineTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * elapsedRealtime of the last upload sent, which is unaffected by wall-clock changes.
     */
    private long lastUploadAt;
    private Runnable upload;

    public ChenMiTask(Context context, String uid) {
        // Keeps the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
        this.uid = uid;
        // Per-uid cache key, so different players on one device keep separate totals.
        this.cacheKey = "chenmi_online_time_" + uid;
        this.onlineTime = prefs(this.context).getLong(cacheKey, 0L);
    }

    public void start() {
        // The baseline is set first, so the first refresh upload, one interval later, sends about
        // 60 seconds.
        lastUploadAt = SystemClock.elapsedRealtime();
        // Its reply goes to a one-off DailyOnlineTimeCallback, separate from the shared refresh
        // callback.
        report(context, uid, 0L, new DailyOnlineTimeCallback(this));
        // Wall-clock time is used here only for the log line in refreshTime.
        refreshTime(context, uid, System.currentTimeMillis(), callback);
    }

    /** Restarts the refresh uploads for uid from now; time is the server time they count on from. */
    void refreshTime(Context context, String uid, long time, IRealResultCallback callback) {
        RealNameLog.i("chenMiTask", "refresh uploads from " + TimeUtil.formatTime(time));
        // Cancels the pending upload of a previous call, so calling refreshTime again restarts the
        // loop instead of running two.
        handler.removeCallbacks(upload);
        upload = new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.elapsedRealtime();
                // Integer division truncates. Example: a run 60.9 s after the last upload sends
                // 60900 / 1000 = 60, and the 0.9 s remainder is lost because the baseline moves to
                // now.
                report(context, uid, (now - lastUploadAt) / 1000L, callback);
                lastUploadAt = now;
                // Reschedules itself; in the code shown, only a later refreshTime stops the loop,
                // through removeCallbacks.
                handler.postDelayed(this, REPORT_INTERVAL_MS);
            }
        };
        handler.postDelayed(upload, REPORT_INTERVAL_MS);
    }

    static void updateServerTime(ChenMiTask task, String time) {
        // Long.parseLong throws NumberFormatException for a non-numeric string.
        task.serverTime = Long.parseLong(time);
    }

    static void updateOnlineTime(ChenMiTask task, long onlineTime, String cacheKey) {
        task.onlineTime = onlineTime;
        // Cached with apply, so a later task for the same uid starts its constructor from this
        // value.
        prefs(task.context).edit().putLong(cacheKey, onlineTime).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fn_realname", Context.MODE_PRIVATE);
    }

    /** Sends seconds for uid; a reply with code 0 reaches result.onSuccess with its data, anything else onFail. */
    private void report(Context context, String uid, long seconds, IRealResultCallback result) {
        // The URL comes from a string resource looked up by name on every report; an id of 0 means
        // it is absent.
        int id = context.getResources().getIdentifier("fn_realnameUrl", "string", context.getPackageName());
        if (id == 0) {
            // Posted rather than called directly, so this failure also arrives on the main thread,
            // like network replies.
            handler.post(() -> result.onFail(-1, "fn_realnameUrl missing"));
            return;
        }
        Request request = new Request.Builder().url(context.getString(id))
                .post(new FormBody.Builder().add("action", ACTION).add("uid", uid).add("seconds", String.valueOf(seconds)).build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> result.onFail(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path.
                try (response) {
                    JSONObject reply = new JSONObject(response.body().string());
                    int code = reply.getInt("code");
                    String message = reply.optString("msg");
                    // optString gives a data object as its JSON text, and gives "" when data is
                    // missing.
                    String data = reply.optString("data");
                    handler.post(() -> {
                        // Code 0 means success on this server, unlike the GTS server's 1000.
                        if (code == 0) {
                            result.onSuccess(code, message, ACTION, data);
                        } else {
                            result.onFail(code, message);
                        }
                    });
                } catch (Exception e) {
                    // JSON errors and body-read errors are routed into onFailure, so they reach
                    // result.onFail with code -1.
                    onFailure(call, new IOException("bad reply: " + e.getMessage(), e));
                }
            }
        });
    }
}
