/*
 * Builds a TLog event as a JSON object stamped with the current time, and posts it to a URL as a
 * UTF-8 JSON body in one blocking request.
 */
package com.lanvelor.fnsdk.core.tLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Builds a TLog event and posts it as JSON.
 */
public class TLogDataImpl {

    /**
     * A null argument makes JSONObject.put drop that key; time is epoch milliseconds at build
     * time, not at send time.
     */
    public JSONObject buildEvent(String gameId, String eventName, String eventData, String level) throws Exception {
        JSONObject event = new JSONObject();
        event.put("gameId", gameId);
        event.put("eventName", eventName);
        event.put("eventData", eventData);
        event.put("level", level);
        event.put("time", System.currentTimeMillis());
        return event;
    }

    /**
     * Blocks until the server answers; true on an HTTP 2xx answer.
     */
    public boolean post(String url, JSONObject event) throws Exception {
        // Network I/O blocks here, so this must not run on Android's main thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connect and read; a timeout arrives as an exception, not as
            // false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the stream finishes the request body before getResponseCode waits for the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(event.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Example: 200 and 204 give true, 404 and 500 give false.
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } finally {
            // Runs on every path, including thrown exceptions, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
