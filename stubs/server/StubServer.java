/*
 * Stand-in for the app's remote back end and plan service: a small working server that keeps its
 * state in memory, seeded from seed.txt. It answers every host name the app names (stubs/hosts
 * points them here), routing by path alone. Run: bash stubs/server/run.sh
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One call: its route key and its parameters, from the query and a form body, names lower-cased. */
    static class Request {
        final String key;
        final Map<String, String> params = new HashMap<>();

        Request(String key) { this.key = key; }

        String get(String name) {
            String v = params.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v.trim();
        }
    }

    interface Endpoint { String answer(Request r) throws Exception; }

    static final Map<String, Endpoint> routes = new HashMap<>();
    static Store store;

    public static void main(String[] args) throws Exception {
        String dir = args[0];
        store = new Store(args[1], dir + "/sms.log");
        AccountApi.register();
        HomeApi.register();
        PlanApi.register();
        ReportsApi.register();
        ProfileApi.register();
        DmtApi.register();
        BillApi.register();
        HubApi.register();
        AepsApi.register();
        IciciApi.register();

        HttpHandler handler = StubServer::handle;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/keystore.p12")) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        System.out.println("stub server ready on :80 and :443");
    }

    /** Route key: the path from its last segment with a dot on (".../API.asmx/BSNL" is "api.asmx/bsnl"). */
    static String routeKey(String path) {
        String[] parts = path.toLowerCase(Locale.ROOT).replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
        int from = parts.length - 1;
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i].contains(".")) { from = i; break; }
        }
        return String.join("/", java.util.Arrays.copyOfRange(parts, from, parts.length));
    }

    static void parse(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name).trim().toLowerCase(Locale.ROOT), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {   // a stray '%' as the app sends it
            return s.replace('+', ' ');
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void handle(HttpExchange ex) {
        String reply;
        int code = 200;
        String path = ex.getRequestURI().getPath();
        if (path.toLowerCase(Locale.ROOT).contains("/uploadimages/")) {
            send(ex, path, "image/png");
            return;
        }
        try {
            Request r = new Request(routeKey(ex.getRequestURI().getPath()));
            parse(ex.getRequestURI().getRawQuery(), r.params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8), r.params);
            String key = r.key;
            if (key.equals("apis.aspx")) key += ":" + r.get("message").split(" ")[0].toLowerCase(Locale.ROOT);
            else if (key.equals("apiandroid.aspx")) key += ":" + r.get("Cmd").toLowerCase(Locale.ROOT);
            Endpoint e = routes.get(key);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + key + (e == null ? " (no route)" : ""));
            if (e == null) {
                code = 404;
                reply = "Unknown request";
            } else {
                synchronized (store) { reply = e.answer(r); }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            code = 500;
            reply = "Error: " + e;
        }
        try {
            respond(ex, code, reply.getBytes(StandardCharsets.UTF_8), reply.startsWith("{") || reply.startsWith("[")
                    ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    private static void send(HttpExchange ex, String path, String type) {
        System.out.println(ex.getRequestMethod() + " " + path);
        try {
            respond(ex, 200, HomeApi.image(path.substring(path.lastIndexOf('/') + 1)), type);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    private static void respond(HttpExchange ex, int code, byte[] bytes, String type) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---- JSON writing -------------------------------------------------------------------------

    /** An object from name, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The usual reply: Status "True"/"False", Message and Data. */
    static String reply(boolean ok, String message, Object data) {
        return json(obj("Status", ok ? "True" : "False", "Message", message, "Data", data));
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<Object>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < ' ') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
