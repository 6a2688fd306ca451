package stub.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Analytics: POST /analy/events takes a batch (a JSON array of event records) and keeps it, in
 * the order received (GET /_received?path=/analy/events); a body that is not a JSON array is
 * refused with 400. The User-Agent of each batch is kept under /analy/user-agent.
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
    }
}
