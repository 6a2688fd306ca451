/* Part of the stub server (stand-in, see StubServer.java): the HYKB account, achievement, notice, archive and page servers. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * HYKB achievements, notices, archives and pages (/hykb/sdk/...). The user of a call is the
 * session its KBU header names (Base64 of the sign-in state; the sessions of stubs/data/hykb_pages.json,
 * e.g. state1 is u1, and those that POST /hykb/account/login gave the sign-in stand-in). Achievement calls must carry sign = MD5(gameId + userId + path + time + key).
 * Progress and archives are kept per game and user, in memory.
 */
final class HykbPagesEndpoints {
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final byte[] ICON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Map<String, Map<String, Integer>> PROGRESS = new HashMap<>();
    private static final Map<String, TreeMap<Integer, JsonObject>> ARCHIVES = new HashMap<>();
    /** Sessions of the account sign-in: state to uid; and each device's uid. */
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Map<String, String> DEVICE_UIDS = new HashMap<>();

    private HykbPagesEndpoints() {
    }

    interface Answer {
        /** The reply to a signed-in user's call; key is gameId/userId. */
        String answer(Map<String, String> form, String user, String key, JsonObject data) throws Exception;
    }

    static void register(HttpServer server) {
        server.createContext("/hykb/account/login", exchange -> {
            String device = StubServer.parseForm(StubServer.body(exchange)).getOrDefault("device", "");
            String uid;
            String state = UUID.randomUUID().toString();
            synchronized (HykbPagesEndpoints.class) {
                uid = device.isEmpty() ? null : DEVICE_UIDS.get(device);
                if (uid == null) {
                    uid = String.valueOf(10000001 + SESSIONS.size());
                    DEVICE_UIDS.put(device, uid);
                }
                SESSIONS.put(state, uid);
            }
            StubServer.respond(exchange, 200, ok("{\"uid\":\"" + uid + "\",\"nickName\":\"玩家" + uid.substring(4)
                    + "\",\"state\":\"" + state + "\"}"));
        });
        page(server, "notice-static/", "billboard");
        page(server, "achievement-static/", "achievement");
        page(server, "page/", null);
        server.createContext("/hykb/sdk/achievement-static/icon.png", exchange -> send(exchange, "image/png", ICON));
        server.createContext("/hykb/sdk/notice/newestTime", exchange -> {
            StubServer.record("/hykb/sdk/notice/newestTime", exchange.getRequestURI().getRawQuery());
            boolean known = !StubServer.query(exchange).getOrDefault("gameId", "").isEmpty();
            StubServer.respond(exchange, 200, known ? ok("{\"time\":" + data().get("noticeTime") + "}")
                    : "{\"code\":1001,\"msg\":\"gameId missing\"}");
        });
        user(server, "achievement/achievement/init", (form, user, key, data) -> {
            JsonObject all = new JsonObject();
            for (String id : data.getAsJsonObject("achievements").keySet()) {
                all.add(id, achievement(data, key, id));
            }
            return ok(all.toString());
        });
        user(server, "achievement/achievement/increment", (form, user, key, data) -> {
            String id = form.getOrDefault("extralId", "");
            JsonObject known = data.getAsJsonObject("achievements").getAsJsonObject(id);
            int step = Integer.parseInt(form.getOrDefault("step", "0"));
            if (known == null || step <= 0) {
                return "{\"code\":1004,\"msg\":\"no such achievement or step\"}";
            }
            Map<String, Integer> progress = PROGRESS.computeIfAbsent(key, k -> new HashMap<>());
            progress.put(id, Math.min(known.get("steps").getAsInt(), progress.getOrDefault(id, 0) + step));
            return ok(achievement(data, key, id).toString());
        });
        user(server, "archive/v2/save", (form, user, key, data) -> {
            int id = Integer.parseInt(form.getOrDefault("archivesId", "0"));
            if (id <= 0) {
                return "{\"code\":3002,\"msg\":\"archivesId must be above 0\"}";
            }
            JsonObject archive = new JsonObject();
            archive.addProperty("archivesId", id);
            archive.addProperty("archivesTitle", form.getOrDefault("archivesTitle", ""));
            archive.addProperty("archivesContent", form.getOrDefault("archivesContent", ""));
            ARCHIVES.computeIfAbsent(key, k -> new TreeMap<>()).put(id, archive);
            return ok("{}");
        });
        user(server, "archive/v2/read", (form, user, key, data) -> {
            JsonObject archive = ARCHIVES.getOrDefault(key, new TreeMap<>()).get(Integer.parseInt(form.getOrDefault("archivesId", "0")));
            return archive == null ? "{\"code\":3001,\"msg\":\"no such archive\"}" : ok(archive.toString());
        });
        user(server, "archive/v2/list", (form, user, key, data) -> {
            JsonArray list = new JsonArray();
            for (JsonObject archive : ARCHIVES.getOrDefault(key, new TreeMap<>()).values()) {
                JsonObject item = archive.deepCopy();
                item.remove("archivesContent");
                list.add(item);
            }
            return ok("{\"list\":" + list + "}");
        });
    }

    /** A signed-in user's call: form body, KBU header; achievement calls are also sign-checked. */
    private static void user(HttpServer server, String path, Answer answer) {
        server.createContext("/hykb/sdk/" + path, exchange -> {
            String body = StubServer.body(exchange);
            StubServer.record("/hykb/sdk/" + path, body);
            Map<String, String> form = StubServer.parseForm(body);
            String kbu = exchange.getRequestHeaders().getFirst("KBU");
            try {
                JsonObject data = data();
                String state = kbu == null ? null : new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8);
                JsonElement user = state == null ? null : data.getAsJsonObject("sessions").get(state);
                synchronized (HykbPagesEndpoints.class) {
                    user = user != null || !SESSIONS.containsKey(state) ? user : new JsonPrimitive(SESSIONS.get(state));
                }
                String reply;
                if (user == null || form.getOrDefault("gameId", "").isEmpty()) {
                    reply = "{\"code\":1003,\"msg\":\"not signed in\"}";
                } else if (path.startsWith("achievement/") && !md5(form.get("gameId") + user.getAsString() + path
                        + form.get("time") + SIGN_KEY).equals(form.get("sign"))) {
                    reply = "{\"code\":1002,\"msg\":\"sign error\"}";
                } else {
                    synchronized (HykbPagesEndpoints.class) {
                        reply = answer.answer(form, user.getAsString(), form.get("gameId") + "/" + user.getAsString(), data);
                    }
                }
                StubServer.respond(exchange, 200, reply);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static JsonObject achievement(JsonObject data, String key, String id) {
        JsonObject known = data.getAsJsonObject("achievements").getAsJsonObject(id);
        int step = PROGRESS.getOrDefault(key, new HashMap<>()).getOrDefault(id, 0);
        JsonObject info = new JsonObject();
        info.add("name", known.get("name"));
        info.addProperty("icon", StubServer.BASE + "/hykb/sdk/achievement-static/icon.png");
        info.addProperty("currentStep", step);
        info.addProperty("state", step >= known.get("steps").getAsInt() ? 1 : 0);
        return info;
    }

    /** A placeholder page; with a bridge, its button calls the page's JS interface to close. */
    private static void page(HttpServer server, String prefix, String bridge) {
        server.createContext("/hykb/sdk/" + prefix, exchange -> send(exchange, "text/html; charset=utf-8",
                ("<html><body><p>HYKB stub page " + exchange.getRequestURI().getPath() + "</p>"
                        + (bridge == null ? "" : "<button onclick=\"" + bridge + ".close()\">关闭</button>")
                        + "</body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private static JsonObject data() throws IOException {
        return JsonParser.parseString(StubServer.data("hykb_pages.json")).getAsJsonObject();
    }

    private static String ok(String data) {
        return "{\"code\":1000,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String md5(String text) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }
}
