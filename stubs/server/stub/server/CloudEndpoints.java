/* Part of the stub server (stand-in, see StubServer.java): the cloud game data server. */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cloud game data: outersave/operate/upload/ (multipart) stores the archive and cover files and
 * answers a new save_id, outersave/operate/get lists a uid/role's saves (save_id narrows them),
 * outersave/operate/delete/ removes one; outersave/file/ serves a stored file. Every operation
 * needs sign = md5(appId + appKey + Api-Timestamp + Api-Version), the key of App-Id being the
 * one in stubs/data/fenrirex_apps.properties; any other sign is refused. Answers
 * {"code","msg","data"}: code 1 success, 0 refused.
 * Realname: POST /realname with action record_online_time, uid, seconds; code 0 success.
 */
final class CloudEndpoints {
    private static final Map<String, Map<String, String>> SAVES = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Map<String, Long> ONLINE_SECONDS = new ConcurrentHashMap<>();
    private static int lastSaveId;

    private CloudEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/outersave/operate/upload/", exchange -> operate(exchange, CloudEndpoints::upload));
        server.createContext("/outersave/operate/get", exchange -> operate(exchange, form -> new ArrayList<>(matching(form))));
        server.createContext("/outersave/operate/delete/", exchange -> operate(exchange, form -> {
            String saveId = form.fields.getOrDefault("save_id", "");
            if (saveId.isEmpty() || matching(form).isEmpty()) {
                throw new IllegalArgumentException("no such save");
            }
            SAVES.remove(saveId);
            return null;
        }));
        server.createContext("/realname", CloudEndpoints::realname);
        server.createContext("/outersave/file/", exchange -> {
            byte[] file = FILES.get(exchange.getRequestURI().getPath().substring("/outersave/file/".length()));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            exchange.getResponseBody().write(file == null ? new byte[0] : file);
            exchange.close();
        });
    }

    /** record_online_time adds the reported seconds to the uid's total of the day, answering the server time and that total. */
    private static void realname(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.parseForm(StubServer.body(exchange));
        StubServer.record("/realname", new Gson().toJson(form));
        String uid = form.getOrDefault("uid", "");
        Map<String, Object> answer = Map.of("code", 1, "msg", "refused");
        if ("record_online_time".equals(form.get("action")) && !uid.isEmpty() && form.getOrDefault("seconds", "").matches("\\d+")) {
            long total = ONLINE_SECONDS.merge(uid + "/" + LocalDate.now(), Long.parseLong(form.get("seconds")), Long::sum);
            answer = Map.of("code", 0, "msg", "ok", "data",
                    Map.of("time", String.valueOf(System.currentTimeMillis()), "online_time", total));
        }
        StubServer.respond(exchange, 200, new Gson().toJson(answer));
    }

    private static Object upload(Form form) {
        byte[] archive = form.files.get("archive_file");
        if (archive == null) {
            throw new IllegalArgumentException("archive_file missing");
        }
        String saveId = String.valueOf(++lastSaveId);
        FILES.put(saveId + "/archive", archive);
        if (form.files.containsKey("cover_file")) {
            FILES.put(saveId + "/cover", form.files.get("cover_file"));
        }
        Map<String, String> save = new LinkedHashMap<>();
        save.put("save_id", saveId);
        save.put("uid", form.fields.get("uid"));
        save.put("role_id", form.fields.get("role_id"));
        save.put("name", form.fields.get("custom_name"));
        save.put("custom_data", form.fields.get("custom_data"));
        save.put("file_url", StubServer.BASE + "/outersave/file/" + saveId + "/archive");
        SAVES.put(saveId, save);
        return Map.of("save_id", saveId);
    }

    /** The saves of the form's uid and role_id, only the one of save_id when that is given. */
    private static List<Map<String, String>> matching(Form form) {
        String saveId = form.fields.getOrDefault("save_id", "");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> save : SAVES.values()) {
            if (Objects.equals(save.get("uid"), form.fields.get("uid")) && Objects.equals(save.get("role_id"), form.fields.get("role_id"))
                    && (saveId.isEmpty() || saveId.equals(save.get("save_id")))) {
                found.add(save);
            }
        }
        return found;
    }

    private static void operate(HttpExchange exchange, Function<Form, Object> operation) throws IOException {
        Form form = new Form(exchange);
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> received = new LinkedHashMap<>(form.fields);
        form.files.forEach((name, file) -> received.put(name, file.length + " bytes"));
        StubServer.record(path, new Gson().toJson(received));
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            if (!signed(exchange, form.fields.get("sign"))) {
                throw new IllegalArgumentException("sign error");
            }
            synchronized (SAVES) {
                answer.put("data", operation.apply(form));
            }
            answer.put("code", 1);
            answer.put("msg", "ok");
        } catch (IllegalArgumentException refused) {
            answer.put("code", 0);
            answer.put("msg", refused.getMessage());
        }
        StubServer.respond(exchange, 200, new Gson().toJson(answer));
    }

    private static boolean signed(HttpExchange exchange, String sign) throws IOException {
        Properties apps = new Properties();
        apps.load(new StringReader(StubServer.data("fenrirex_apps.properties")));
        String appId = exchange.getRequestHeaders().getFirst("App-Id");
        String appKey = appId == null ? null : apps.getProperty(appId);
        if (appKey == null || sign == null) {
            return false;
        }
        String source = appId + appKey + exchange.getRequestHeaders().getFirst("Api-Timestamp")
                + exchange.getRequestHeaders().getFirst("Api-Version");
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return sign.equals(String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return false;
        }
    }

    /** A url-encoded or multipart/form-data body: text fields and file parts. */
    private static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Form(HttpExchange exchange) throws IOException {
            byte[] body = StubServer.bytes(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (!type.startsWith("multipart/form-data")) {
                fields.putAll(StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
                return;
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) {
                    byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, split).contains("filename=")) {
                        files.put(name.group(1), content);
                    } else {
                        fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }
}
