// Stand-in for the app's real backend server (which can't be had): a small in-memory HTTP server on 127.0.0.1,
// seeded from stubs/backend/seed.json. Start: BackendServer.start(8321) ... stop(); or run main.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final String SEED = "stubs/backend/seed.json";
    /** The picture served for every seeded picture id: 8x8, one colour. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPw3bYGK2IYWhIAAn5rwQkzVIkAAAAASUVORK5CYII=");
    private final HttpServer http;
    final Api api;

    private BackendServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, SEED);
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(seedPath))).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, new Api(seed, "http://127.0.0.1:" + port));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last one-time code "sent" to this phone number (without its leading 0) or e-mail. */
    public String code(String contact) {
        return api.codes.get(contact);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        start(port, args.length > 1 ? args[1] : SEED);
        System.out.println("[backend] listening on http://127.0.0.1:" + port);
    }

    /** One request: path, form fields (query, url-encoded or multipart), the uploaded file if any. */
    public static class Req {
        public String path, token, fileName, fileType;
        public final Map<String, String> p = new HashMap<>();
        public final List<Integer> ids = new ArrayList<>();
        public byte[] file;
        public String key = "";

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else form(new String(body, UTF_8));
            for (String s : path.split("/")) {
                if (s.isEmpty()) continue;
                if (s.matches("\\d{1,9}")) ids.add(Integer.parseInt(s));
                key += "/" + (s.matches("\\d{1,9}") ? "#" : s);
            }
            if (key.isEmpty()) key = "/";
        }

        public String g(String k) {
            return p.getOrDefault(k, "");
        }

        public Double n(String k) {
            return Api.num(g(k));
        }

        LocalDate day() {
            LocalDate d = Api.date(g("date"));
            return d == null ? LocalDate.now() : d;
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            for (String part : new String(body, ISO_8859_1).split("--" + boundary)) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                String name = attr(head, "name");
                if (head.contains("filename=")) {
                    fileName = attr(head, "filename");
                    file = content.getBytes(ISO_8859_1);
                    int t = head.toLowerCase().indexOf("content-type:");
                    fileType = t < 0 ? "application/octet-stream" : head.substring(t + 13).split("\r\n")[0].trim();
                } else if (name != null) p.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }

        private static String attr(String head, String a) {
            int i = head.indexOf(" " + a + "=\"");
            if (i < 0) i = head.indexOf(";" + a + "=\"");
            return i < 0 ? null : head.substring(i + a.length() + 3, head.indexOf('"', i + a.length() + 3));
        }
    }

    /** A non-JSON answer (HTML page, picture, PDF) or a JSON one with another status. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply html(int status, String title, String body) {
            return new Reply(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Object res;
            synchronized (api) {
                res = api.route(new Req(ex));
            }
            r = res instanceof Reply ? (Reply) res : new Reply(200, "application/json; charset=utf-8", res.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "application/json; charset=utf-8", Api.fail("Server error: " + e).toString().getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        ex.getResponseBody().write(r.body);
        ex.close();
    }

    /** A one-page PDF with the given lines (ASCII; other characters become '?'). */
    static byte[] pdf(List<String> lines) {
        StringBuilder t = new StringBuilder("BT /F1 11 Tf 40 810 Td 15 TL\n");
        for (String l : lines)
            t.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '\n");
        t.append("ET");
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length " + t.length() + ">>stream\n" + t + "\nendstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objs.length; k++) {
            offsets.add(p.length());
            p.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = p.length();
        p.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) p.append(String.format("%010d 00000 n \n", o));
        p.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return p.toString().getBytes(ISO_8859_1);
    }
}
