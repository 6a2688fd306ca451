/*
 * Holds an ordered map of string and nested params and writes it out as JSON. The LinkedHashMap
 * keeps insertion order, so toJson lists keys in the order they were first put. Putting an
 * existing key replaces its value but keeps its place.
 */
package com.lanvelor.fnsdk.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * String params of an FN call; nested params put with putObj are written as JSON objects.
 */
public class SsjjFNParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, SsjjFNParams value) {
        values.put(key, value);
    }

    /**
     * A nested params value comes back as its default Object.toString text, not as JSON.
     */
    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Only a missing key or null value gives the default; an empty string is returned as it is.
     */
    public String get(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    private JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                // Nested params recurse into nested JSON objects; JSONObject.put with a null value
                // removes the key, so a key put with null is left out of the JSON.
                json.put(entry.getKey(), value instanceof SsjjFNParams ? ((SsjjFNParams) value).toJsonObject() : value);
            }
        } catch (Exception e) {
            // On a failure the loop stops and the JSON built so far is returned, so later keys can
            // be missing.
            LogUtil.e("toJson fail: " + e.getMessage());
        }
        return json;
    }
}
