/* Part of the stub server (stand-in, see StubServer.java): the TLog server. */
package stub.server;

import com.sun.net.httpserver.HttpServer;

/**
 * TLog: POST /tlog (and paths below it) records the event under its path; an event without eventName is refused with 400.
 */
final class TLogEndpoints {
    private TLogEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/tlog", exchange -> {
            String body = StubServer.body(exchange);
            if (!body.matches("(?s).*\"eventName\"\\s*:\\s*\"[^\"]+\".*")) {
                StubServer.respond(exchange, 400, "{\"code\":1,\"msg\":\"eventName missing\"}");
                return;
            }
            StubServer.record(exchange.getRequestURI().getPath(), body);
            StubServer.respond(exchange, 200, "{\"code\":0}");
        });
    }
}
