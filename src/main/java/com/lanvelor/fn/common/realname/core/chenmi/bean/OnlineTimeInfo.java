/*
 * Parses a reply into this same instance and returns it, so one object is filled and reused.
 */
package com.lanvelor.fn.common.realname.core.chenmi.bean;

import org.json.JSONObject;

/** The reply to record_online_time: the server time (epoch ms, as a string) and the day's online seconds. */
public class OnlineTimeInfo {
    private String time;
    private long onlineTime;

    /** Reads {"time":"...","online_time":n}; null unless time is a number and online_time is there. */
    public OnlineTimeInfo parse(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // Parsing and then re-formatting rejects non-numeric time strings; for example "00123"
            // becomes "123".
            time = String.valueOf(Long.parseLong(data.getString("time")));
            onlineTime = data.getLong("online_time");
            return this;
        } catch (Exception badReply) {
            // Any JSON or number error gives null.
            return null;
        }
    }

    public String getTime() {
        return time;
    }

    public long getOnlineTime() {
        return onlineTime;
    }
}
