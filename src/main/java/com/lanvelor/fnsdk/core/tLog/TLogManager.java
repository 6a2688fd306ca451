/*
 * Sends event logs to a URL in the background and reports the outcome on the main thread. The
 * single instance is created lazily through the holder class. init stores the context, creates the
 * TLogDataImpl and, unless setTLogUrl already set a URL, reads one from the fn_tlogUrl string
 * resource. sendTLogEvent needs init to have run and a non-empty URL; otherwise the listener gets
 * code 1 at once.
 */
package com.lanvelor.fnsdk.core.tLog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

public class TLogManager {
    private boolean initialized = false;
    private Context appContext;
    private TLogDataImpl dataImpl;
    private String tlogUrl;

    private String readTLogUrlResource(Context context) {
        try {
            if (context != null) {
                int id = context.getResources().getIdentifier("fn_tlogUrl", "string", context.getPackageName());
                // getIdentifier returns 0 when no such resource exists, and in that case the
                // method returns an empty string.
                if (id > 0) {
                    return context.getResources().getString(id).trim();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "";
    }

    private static class SingletonHolder {
        private static final TLogManager INSTANCE = new TLogManager();
    }

    private TLogManager() {
    }

    public static TLogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        if (this.initialized) {
            return;
        }
        // Repeated calls return above, so the first context passed in is kept.
        this.appContext = context;
        this.dataImpl = new TLogDataImpl();

        // A URL set before init takes precedence over the resource value.
        if (TextUtils.isEmpty(this.tlogUrl)) {
            setTLogUrl(readTLogUrlResource(context));
        }

        this.initialized = true;
    }

    public void sendTLogEvent(Activity activity, String gameId, String eventName, String eventData, String level, final SsjjFNListener fnListener) {
        if (!this.initialized || TextUtils.isEmpty(this.tlogUrl)) {
            answer(fnListener, 1, "tlog not initialized");
            return;
        }
        // Copied to a local before the thread starts, so a later setTLogUrl call does not affect a
        // send already under way.
        final String url = this.tlogUrl;
        new Thread(() -> {
            try {
                boolean ok = dataImpl.post(url, dataImpl.buildEvent(gameId, eventName, eventData, level));
                // Code 0 means the post succeeded and 1 means it was rejected; exceptions below
                // also report 1.
                answer(fnListener, ok ? 0 : 1, ok ? "tlog sent" : "tlog rejected");
            } catch (Exception e) {
                answer(fnListener, 1, "tlog send fail: " + e.getMessage());
            }
        }).start();
    }

    private void answer(final SsjjFNListener fnListener, final int code, final String msg) {
        if (fnListener != null) {
            // Posts to the main looper so that the listener always runs on the UI thread,
            // whichever thread answers.
            new Handler(Looper.getMainLooper()).post(() -> fnListener.onCallback(code, msg, new SsjjFNParams()));
        }
    }

    public void setTLogUrl(String url) {
        // Null or empty values are ignored, so the URL cannot be cleared once set.
        if (!TextUtils.isEmpty(url)) {
            this.tlogUrl = url;
        }
    }
}
