/* Part of the stub server (stand-in, see StubServer.java): the HYKB compliance check and DLC servers. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * HYKB: the compliance check config (/hykb/sdk/...) and the DLC server (/hykb/dlc/...). Every DLC
 * call but getTime must carry gameId and the sign (MD5 over the key-sorted "key=value" pairs, then
 * the app key of stubs/data/hykb_dlc.json). No order is ever paid here (the pay stand-in takes no
 * money), so counts are 0; every exchange code is refused.
 */
final class HykbEndpoints {
    private static final AtomicInteger ORDERS = new AtomicInteger();

    private HykbEndpoints() {
    }

    interface Answer {
        String answer(Map<String, String> params, JsonObject dlc) throws Exception;
    }

    static void register(HttpServer server) {
        server.createContext("/hykb/sdk/game/forceSdk/getCheckConfig", exchange -> {
            String body = StubServer.body(exchange);
            StubServer.record("/hykb/sdk/game/forceSdk/getCheckConfig", body);
            boolean known = !StubServer.parseForm(body).getOrDefault("gameId", "").isEmpty();
            StubServer.respond(exchange, 200, known ? ok(StubServer.data("hykb_check_config.json"))
                    : "{\"code\":1001,\"msg\":\"gameId missing\"}");
        });
        server.createContext("/hykb/dlc/api/init/getTime", exchange ->
                StubServer.respond(exchange, 200, ok("{\"time\":" + System.currentTimeMillis() / 1000 + "}")));
        signed(server, "api/init/config", (params, dlc) -> ok("{\"list\":" + dlc.get("list") + "}"));
        signed(server, "api/order/getOrderId", (params, dlc) -> {
            JsonObject sku = sku(dlc, params.get("barrier"));
            if (sku == null || !sku.get("price").getAsString().equals(params.get("price"))) {
                return "{\"code\":2002,\"msg\":\"no such DLC at that price\"}";
            }
            return ok("{\"cpOrderId\":\"dlc-order-" + ORDERS.incrementAndGet() + "\"}");
        });
        signed(server, "api/order/search", (params, dlc) -> sku(dlc, params.get("barrier")) == null
                ? "{\"code\":2002,\"msg\":\"no such DLC\"}"
                : ok("{\"encryptedData\":\"" + encrypt("0", dlc.get("appKey").getAsString().substring(0, 16)) + "\"}"));
        signed(server, "api/order/records", (params, dlc) -> {
            JsonArray list = new JsonArray();
            for (JsonElement sku : dlc.getAsJsonArray("list")) {
                JsonObject status = new JsonObject();
                status.add("skuId", sku.getAsJsonObject().get("skuId"));
                status.addProperty("status", 0);
                list.add(status);
            }
            return ok("{\"list\":" + list + "}");
        });
        signed(server, "api/activation/active", (params, dlc) -> "{\"code\":2003,\"msg\":\"exchange code refused\"}");
    }

    private static void signed(HttpServer server, String path, Answer answer) {
        server.createContext("/hykb/dlc/" + path, exchange -> {
            Map<String, String> params = StubServer.query(exchange);
            StubServer.record("/hykb/dlc/" + path, exchange.getRequestURI().getRawQuery());
            try {
                JsonObject dlc = JsonParser.parseString(StubServer.data("hykb_dlc.json")).getAsJsonObject();
                boolean valid = dlc.get("gameId").getAsString().equals(params.get("gameId"))
                        && sign(params, dlc.get("appKey").getAsString()).equals(params.get("sign"));
                StubServer.respond(exchange, 200, valid ? answer.answer(params, dlc) : "{\"code\":1002,\"msg\":\"sign error\"}");
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static JsonObject sku(JsonObject dlc, String barrier) {
        for (JsonElement sku : dlc.getAsJsonArray("list")) {
            if (sku.getAsJsonObject().get("skuId").getAsString().equals(barrier)) {
                return sku.getAsJsonObject();
            }
        }
        return null;
    }

    private static String ok(String data) {
        return "{\"code\":1000,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String sign(Map<String, String> params, String appKey) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append(appKey).toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    /** AES-128/ECB/PKCS5 with the first 16 characters of the app key, Base64: what DlcCrypto reads. */
    static String encrypt(String text, String key16) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
