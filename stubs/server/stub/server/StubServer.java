/*
 * Stand-in: the one stub server for every server this SDK layer calls (TLog, analytics, HYKB,
 * GTS, cloud data, realname). JDK com.sun.net.httpserver on 127.0.0.1:18639, state in memory,
 * answers computed from what it was sent and from its own data files in stubs/data.
 * The string resources in src/main/res/values point the code at it.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int PORT = 18639;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** What each path received, in order, for GET /_received?path=... */
    private static final Map<String, List<String>> RECEIVED = new LinkedHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM; a server already bound on the port (another class loader's) is used as it is. */
    public static synchronized void ensureStarted() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/_received", exchange -> {
            String path = query(exchange).get("path");
            List<String> bodies;
            synchronized (RECEIVED) {
                bodies = new ArrayList<>(RECEIVED.getOrDefault(path, new ArrayList<>()));
            }
            StringBuilder json = new StringBuilder("[");
            for (String body : bodies) {
                json.append(json.length() > 1 ? "," : "").append(quote(body));
            }
            respond(exchange, 200, json.append("]").toString());
        });
        TLogEndpoints.register(server);
        GtsSupportEndpoints.register(server);
        HykbPagesEndpoints.register(server);
        GtsEndpoints.register(server);
        HykbEndpoints.register(server);
        CloudEndpoints.register(server);
        AnalyticsEndpoints.register(server);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stub server on " + BASE);
        Thread.currentThread().join();
    }

    // ---- helpers for the endpoint classes ----

    public static void record(String path, String body) {
        synchronized (RECEIVED) {
            RECEIVED.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    public static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The URL query parameters. */
    public static Map<String, String> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    /** Parses a=1&b=2 (URL-encoded) into a map. */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** Reads a data file of stubs/data (on the class path under stubdata/). */
    public static String data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) {
                throw new IOException("no stub data " + name);
            }
            return new String(bytes(in), StandardCharsets.UTF_8);
        }
    }
}
