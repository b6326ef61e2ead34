// Stand-in for the app's backend web API, which can't be had: a small HTTP server on loopback.
// The app posts forms to <api_host>/api/<module>-<action> (util/ApiRequestTask) and multipart
// uploads to <api_host>/ with module and action fields (util/PostRequestTask); each call is
// answered by the Handler that lists it, in the JSON shape its caller parses.
// Also serves /img/<name>.png (a solid-colour picture), /upload/<n> (uploaded files) and
// /admin/maintain?on=1|0, /admin/reset and /admin/table?name=<table> (its rows) for tests.
// /web/<name> are web pages a browser opens (an invitation as guests see it), from the handler of web-<name>;
// /<name>-<n>.html and /<name>/<n> are the page <name> with id <n> (a notice's link, a topic's); /<name> the page <name> (/findpwd, /privacy, /business/info-edit).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONObject;

public class StubServer {
    private static final String LATIN1 = "ISO-8859-1";
    /** The site's numbered pages (a notice's link /abouts-news_detail-<n>.html). */
    private static final java.util.regex.Pattern NUMBERED_PAGE = java.util.regex.Pattern.compile("/([\\w-]+)-(\\d+)\\.html");
    /** The site's item pages (a topic's /topic/<n>). */
    private static final java.util.regex.Pattern ITEM_PAGE = java.util.regex.Pattern.compile("/([\\w-]+)/(\\d+)");

    private final Store store;
    private final Map<String, Handler.Action> actions = new HashMap<>();

    StubServer(Store store) {
        this.store = store;
        for (Handler handler : Handlers.all()) {
            for (Map.Entry<String, Handler.Action> e : handler.actions().entrySet()) {
                if (actions.put(e.getKey(), e.getValue()) != null) {
                    throw new IllegalStateException("two handlers for " + e.getKey());
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String env = System.getenv("STUB_PORT");
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : env != null && !env.isEmpty() ? Integer.parseInt(env) : 18080;
        Store store = new Store(Path.of(System.getProperty("stub.seed", "stubs/data/seed.json")));
        StubServer stub = new StubServer(store);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // No executor: calls are served one at a time, so handlers need no locking.
        server.createContext("/", ex -> {
            if (MsgSocket.open(ex)) return;
            try {
                stub.serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, Api.status("fail", e.toString()));
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        java.util.regex.Matcher numbered = NUMBERED_PAGE.matcher(path);
        java.util.regex.Matcher item = ITEM_PAGE.matcher(path);
        if (numbered.matches()) {
            // The site's numbered pages (a notice's link /abouts-news_detail-<n>.html) are the web page <name> with id <n>
            query.put("id", numbered.group(2));
            path = "/web/" + numbered.group(1);
        } else if (item.matches() && actions.containsKey("web-" + item.group(1))) {
            query.put("id", item.group(2)); // the site's item pages (/topic/<n>) are the web page <name> with id <n>
            path = "/web/" + item.group(1);
        } else if (actions.containsKey("web-" + path.substring(1))) {
            path = "/web" + path; // the site's plain pages (/findpwd, /privacy) are the web page of that name
        }
        if (path.startsWith("/img/")) {
            sendPng(ex, path.substring(5), query);
        } else if (path.startsWith("/upload/")) {
            int n = Integer.parseInt(path.substring(8));
            sendBytes(ex, 200, "application/octet-stream", store.uploads.get(n - 1));
        } else if (path.equals("/admin/maintain")) {
            store.maintain = query.getOrDefault("on", "1").equals("1");
            send(ex, 200, Api.ok(new JSONObject().put("maintain", store.maintain)));
        } else if (path.equals("/admin/reset")) {
            store.reset();
            send(ex, 200, Api.ok(new JSONObject().put("reset", true)));
        } else if (path.equals("/admin/table")) {
            send(ex, 200, new JSONObject(store.table(query.getOrDefault("name", ""))));
        } else if (path.startsWith("/api/") || path.equals("/")) {
            Map<String, String> params = new LinkedHashMap<>(query);
            Map<String, byte[]> files = new LinkedHashMap<>();
            readBody(ex, params, files);
            String call = path.equals("/") ? params.get("module") + "-" + params.get("action") : path.substring(5);
            String host = ex.getRequestHeaders().getFirst("Host");
            answer(ex, new Request(call, params, files, host == null ? "localhost" : host));
        } else if (path.startsWith("/web/") && actions.containsKey("web-" + path.substring(5))) {
            // Web pages (an invitation as its guests open it): the handler of "web-<name>" gives html and code.
            Map<String, String> params = new LinkedHashMap<>(query);
            readBody(ex, params, new LinkedHashMap<>());
            String host = ex.getRequestHeaders().getFirst("Host");
            JSONObject page = actions.get("web-" + path.substring(5)).run(new Request("web-" + path.substring(5), params, Map.of(), host == null ? "localhost" : host), store);
            sendBytes(ex, page.optInt("code", 200), "text/html; charset=utf-8", page.getString("html").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, Api.status("fail", "no such path " + path));
        }
    }

    private void answer(HttpExchange ex, Request req) throws Exception {
        System.out.println(req.call + " " + req.params + (req.files.isEmpty() ? "" : " files " + req.files.keySet()));
        if (store.maintain) {
            send(ex, 200, Api.status("maintain", "很抱歉，工程師正在對網站進行維護，請稍後訪問。"));
            return;
        }
        Handler.Action action = actions.get(req.call);
        if (action == null) {
            System.out.println("unknown module-action " + req.call);
            send(ex, 404, Api.status("fail", "unknown module-action " + req.call));
            return;
        }
        // A copy, so that making links absolute never touches the rows the store holds.
        JSONObject reply = new JSONObject(action.run(req, store).toString());
        Api.absolute(reply, req.base());
        // What every reply carries: util/VersionInfoTask stores ver_*, and compares inc_md5 with
        // the saved one to decide whether to fetch inc-get again.
        JSONObject version = store.seed.getJSONObject("version");
        int verCode = req.get("ver_code").matches("\\d+") ? Integer.parseInt(req.get("ver_code")) : 0;
        reply.put("inc_md5", store.incMd5());
        reply.put("ver_name", version.getString("ver_name"));
        reply.put("ver_need_update", verCode < version.getInt("min_ver_code") ? 1 : 0);
        reply.put("ver_title", version.getString("ver_title"));
        reply.put("ver_descri", version.getString("ver_descri"));
        reply.put("ver_ok_btn_title", version.getString("ver_ok_btn_title"));
        send(ex, 200, reply);
    }

    /** Reads a urlencoded or multipart/form-data body into params and files. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files)
            throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            return;
        }
        // Bytes are read as Latin-1 so that one char stands for one byte.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, LATIN1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                files.put(name, value.getBytes(LATIN1));
            } else {
                params.put(name, new String(value.getBytes(LATIN1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A solid picture whose colour comes from its name; size from ?w=&h= (default 64). */
    private static void sendPng(HttpExchange ex, String name, Map<String, String> query) throws Exception {
        int w = Math.min(2000, Math.max(1, Integer.parseInt(query.getOrDefault("w", "64"))));
        int h = Math.min(2000, Math.max(1, Integer.parseInt(query.getOrDefault("h", "64"))));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xFFFFFF).brighter().getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        sendBytes(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int code, JSONObject reply) {
        try {
            sendBytes(ex, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
