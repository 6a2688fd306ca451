/* Part of the stub server (stand-in, see StubServer.java): the GTS server. */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * GTS server (host gts_apiGtsHost = /gts), games from stubs/data/gts.json; each sdk/platform request needs a
 * known game id (query gameId) and its SDK key (header gts-key), else code 100002.
 * - GET /gts/sdk/init: the game name and the platform settings (activation and gift config).
 * - GET /gts/platform/activationCode/switch: a licence check; no device is activated (never 113).
 * - GET /gts/platform/activationCode/used: refuses every activation code.
 * - GET /gts/platform/giftCode/used: the game's gift codes, each once per device, answer their giftbagName.
 * - GET /gts/page/...: the placeholder page of the dialogs' link button.
 */
final class GtsEndpoints {
    private static final Set<String> USED_GIFTS = new HashSet<>();

    private GtsEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/gts/sdk/init", exchange -> {
            JsonObject game = game(exchange);
            if (game != null) {
                JsonObject platform = new JsonObject();
                platform.add("activationCodeConfig", game.get("activationCodeConfig"));
                platform.add("giftCodeConfig", game.get("giftCodeConfig"));
                platform.add("billboardConfig", game.get("billboardConfig"));
                JsonObject data = new JsonObject();
                JsonObject gameInfo = new JsonObject();
                gameInfo.add("gameName", game.get("gameName"));
                data.add("game", gameInfo);
                data.add("platform", platform);
                answer(exchange, 1000, "", data);
            }
        });
        server.createContext("/gts/page/", exchange -> {
            // The page the code dialogs' link button opens (btnLink): a placeholder.
            byte[] page = "<html><body>GTS stub page</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.createContext("/gts/platform/activationCode/switch", exchange -> {
            if (game(exchange) != null) {
                answer(exchange, 112, "设备未激活", new JsonObject());
            }
        });
        server.createContext("/gts/platform/activationCode/used", exchange -> {
            if (game(exchange) != null) {
                answer(exchange, 111, "激活码无效", new JsonObject());
            }
        });
        server.createContext("/gts/platform/giftCode/used", exchange -> {
            JsonObject game = game(exchange);
            if (game == null) {
                return;
            }
            Map<String, String> query = StubServer.query(exchange);
            String code = query.getOrDefault("code", "");
            JsonObject codes = game.getAsJsonObject("giftCodes");
            if (!codes.has(code)) {
                answer(exchange, 115, "礼包码无效", new JsonObject());
            } else if (!firstUse(query.get("gameId") + "/" + query.get("device") + "/" + code)) {
                answer(exchange, 116, "礼包码已领取", new JsonObject());
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("giftbagName", codes.get(code).getAsString());
                answer(exchange, 1000, "", data);
            }
        });
    }

    private static boolean firstUse(String gameDeviceCode) {
        synchronized (USED_GIFTS) {
            return USED_GIFTS.add(gameDeviceCode);
        }
    }

    /** Records the request; answers the game when its id and key are known, else refuses it. */
    static JsonObject game(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String gameId = StubServer.query(exchange).getOrDefault("gameId", "");
        StubServer.record(path, exchange.getRequestURI().getRawQuery());
        JsonObject games = JsonParser.parseString(StubServer.data("gts.json")).getAsJsonObject().getAsJsonObject("games");
        JsonObject game = games.getAsJsonObject(gameId);
        if (game == null || !game.get("key").getAsString().equals(exchange.getRequestHeaders().getFirst("gts-key"))) {
            answer(exchange, 100002, "游戏不存在或key错误", new JsonObject());
            return null;
        }
        return game;
    }

    static void answer(HttpExchange exchange, int code, String msg, JsonObject data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        StubServer.respond(exchange, 200, reply.toString());
    }
}
