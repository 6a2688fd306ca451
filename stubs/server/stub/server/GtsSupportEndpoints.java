/* Part of the stub server (stand-in, see StubServer.java): the GTS support page and notices. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The GTS support page and billboard, games and notices from stubs/data/gts.json.
 * - GET /n/hykb/fkzx/index.php?game_id=: the support page (host gts_apiSupportWebHost), a placeholder
 *   that shows the user (SupportJsInterface.getUid), uploads images and closes through the bridge.
 * - GET /gts/platform/billboard/notice?gameId=&readId= (key checked): the newest notice id and
 *   whether it is newer than readId.
 * - GET /gts/platform/billboard/page?gameId=: the notices page, closed through BillboardJsInterface.
 */
final class GtsSupportEndpoints {

    private GtsSupportEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/n/hykb/fkzx/index.php", exchange -> {
            StubServer.record(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            page(exchange, "<h3>客服中心 game " + StubServer.query(exchange).get("game_id") + "</h3>"
                    + "<p id='user'></p><input type='file' accept='image/*'>"
                    + "<button onclick='SupportJsInterface.requestImagePermission()'>图片权限</button>"
                    + "<button onclick='SupportJsInterface.close()'>关闭</button><script>"
                    + "document.getElementById('user').textContent = 'uid ' + SupportJsInterface.getUid();"
                    + "function callbackImagePermission(granted) { alert('image permission ' + granted); }</script>");
        });
        server.createContext("/gts/platform/billboard/notice", exchange -> {
            JsonObject game = GtsEndpoints.game(exchange);
            if (game != null) {
                int newestId = 0;
                for (JsonElement notice : game.getAsJsonArray("notices")) {
                    newestId = Math.max(newestId, notice.getAsJsonObject().get("id").getAsInt());
                }
                String readId = StubServer.query(exchange).getOrDefault("readId", "0");
                JsonObject data = new JsonObject();
                data.addProperty("newestId", newestId);
                data.addProperty("unread", newestId > Integer.parseInt(readId));
                GtsEndpoints.answer(exchange, 1000, "", data);
            }
        });
        server.createContext("/gts/platform/billboard/page", exchange -> {
            StubServer.record(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            JsonObject game = JsonParser.parseString(StubServer.data("gts.json")).getAsJsonObject()
                    .getAsJsonObject("games").getAsJsonObject(StubServer.query(exchange).getOrDefault("gameId", ""));
            StringBuilder html = new StringBuilder("<h3>公告</h3>");
            for (JsonElement notice : game == null ? new JsonArray() : game.getAsJsonArray("notices")) {
                JsonObject n = notice.getAsJsonObject();
                html.append("<h4>").append(n.get("title").getAsString()).append("</h4><p>")
                        .append(n.get("content").getAsString()).append("</p>");
            }
            page(exchange, html.append("<button onclick='BillboardJsInterface.close()'>关闭</button>").toString());
        });
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        byte[] page = ("<html><head><meta charset='utf-8'></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        exchange.getResponseBody().write(page);
        exchange.close();
    }
}
