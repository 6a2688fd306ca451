/* Part of the stub server (stand-in, see StubServer.java): the analytics server. */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.util.Properties;

/**
 * Analytics: POST /analy/events takes a batch (a JSON array of event records) and keeps it, in
 * the order received (GET /_received?path=/analy/events); a body that is not a JSON array is
 * refused with 400. The User-Agent of each batch is kept under /analy/user-agent.
 * POST /analy/sdk/getOaConfig (the game extension's OAID certificate): 400 for a body that is not
 * a JSON object; code 2 without a media_id; else code 1, valid when the request's version is not
 * newer than the certificate of stubs/data/oaid_cert.properties, and when it is older (a missing
 * version counts as -1, the bundled certificate), that version and certificate.
 */
final class AnalyticsEndpoints {
    private AnalyticsEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/analy/events", exchange -> {
            String body = StubServer.body(exchange);
            try {
                JsonParser.parseString(body).getAsJsonArray();
            } catch (RuntimeException e) {
                StubServer.respond(exchange, 400, "{\"code\":1,\"msg\":\"batch expected\"}");
                return;
            }
            StubServer.record("/analy/events", body);
            StubServer.record("/analy/user-agent", String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
            StubServer.respond(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/analy/sdk/getOaConfig", exchange -> {
            String body = StubServer.body(exchange);
            StubServer.record("/analy/sdk/getOaConfig", body);
            JsonObject request;
            try {
                request = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                StubServer.respond(exchange, 400, "{\"code\":1,\"msg\":\"JSON object expected\"}");
                return;
            }
            JsonElement mediaId = request.get("media_id");
            if (mediaId == null || mediaId.getAsString().isEmpty()) {
                StubServer.respond(exchange, 200, "{\"code\":2,\"msg\":\"media_id missing\"}");
                return;
            }
            Properties cert = new Properties();
            cert.load(new StringReader(StubServer.data("oaid_cert.properties")));
            long latest = Long.parseLong(cert.getProperty("version"));
            long version = request.has("version") ? request.get("version").getAsLong() : -1;
            String result = "\"valid\":" + (version <= latest);
            if (version < latest) {
                result += ",\"version\":" + latest + ",\"certificate\":" + StubServer.quote(cert.getProperty("certificate"));
            }
            StubServer.respond(exchange, 200, "{\"code\":1,\"msg\":\"ok\",\"result\":{" + result + "}}");
        });
    }
}
