/* Part of the stub server (stand-in, see StubServer.java): the analytics server. */
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Analytics: POST /analy/events takes a batch (a JSON array of event records) and keeps it, in
 * the order received (GET /_received?path=/analy/events); a body that is not a JSON array is
 * refused with 400. The User-Agent of each batch is kept under /analy/user-agent.
 * POST /analy/sdk/getOaConfig (the game extension's OAID certificate): code 2 without a media_id;
 * else code 1, valid, and when the request's version is older than the certificate of
 * stubs/data/oaid_cert.properties, that version and certificate.
 */
final class AnalyticsEndpoints {
    private AnalyticsEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/analy/events", exchange -> {
            String body = StubServer.body(exchange);
            if (!body.trim().startsWith("[")) {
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
            if (field(body, "\"media_id\"\\s*:\\s*\"([^\"]+)\"") == null) {
                StubServer.respond(exchange, 200, "{\"code\":2,\"msg\":\"media_id missing\"}");
                return;
            }
            Properties cert = new Properties();
            cert.load(new StringReader(StubServer.data("oaid_cert.properties")));
            String version = field(body, "\"version\"\\s*:\\s*(-?\\d+)");
            String result = "\"valid\":true";
            if (version == null || Long.parseLong(version) < Long.parseLong(cert.getProperty("version"))) {
                result += ",\"version\":" + cert.getProperty("version") + ",\"certificate\":" + StubServer.quote(cert.getProperty("certificate"));
            }
            StubServer.respond(exchange, 200, "{\"code\":1,\"msg\":\"ok\",\"result\":{" + result + "}}");
        });
    }

    private static String field(String json, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
