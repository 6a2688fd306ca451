/*
 * Mutable builder for one analytics event: a name plus a property map, which commit hands to
 * AnalyticsHolder.INSTANCE.onEvent.
 */
package com.brivino.sdk.stat.bean;

import android.text.TextUtils;

import com.brivino.sdk.stat.AnalyticsHolder;

import java.util.HashMap;

public class GtsEventInfo {

    public final HashMap<String, Object> map = new HashMap<>();
    public String name;

    public GtsEventInfo() {
    }

    /**
     * Ignores an empty key or a null value, and returns this so that calls can be chained.
     */
    public GtsEventInfo addProperty(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }
        this.map.put(key, value);
        return this;
    }

    public void commit() {
        AnalyticsHolder.INSTANCE.onEvent(this.name, this.map);
    }

    public HashMap<String, Object> getMap() {
        return this.map;
    }

    public String getName() {
        return this.name;
    }

    public void setMap(HashMap<String, Object> map) {
        // Common properties go in first so the event's own keys win on a clash. The map is only
        // ever added to, so repeated calls accumulate entries.
        this.map.putAll(AnalyticsHolder.INSTANCE.commonProperties);
        this.map.putAll(map);
    }

    public void setName(String name) {
        this.name = name;
    }
}
