/*
 * Stand-in server (not the real services): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443,
 * routing by the Host header and the path. It stands in for the SDK
 * server, the WM server, the page-vars server, the analytics hosts and the WeChat API; each of
 * those lives in its own class here and registers its paths in start(). Answers are made
 * from what was sent and what the server holds in memory. The TLS key comes from
 * -Dstandin.tls.keystore (made at build time by keytool).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One path of one host: gives the answer body (a String or a JsonElement) for a call. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** What the client sent. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** The body as text; SdkServer puts the decrypted body here for the SDK's paths. */
        public String body;
        /** The body's bytes as sent (the SDK encrypts its bodies: see SdkServer). */
        public final byte[] raw;
        /** Whether the call came over HTTPS. */
        public boolean secure;
        /** The answer's HTTP status; a route may set another (SdkServer's request limiting: 429). */
        int status = 200;

        Call(String method, String host, String path, Map<String, String> query, Map<String, String> headers, String body, byte[] raw) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }

        /** The body as a JSON object (the SDK posts JSON). */
        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The body as a form (OkGo posts forms). */
        public Map<String, String> form() {
            return parse(body);
        }

        /** A parameter from the query string or the form body. */
        public String param(String name) {
            String v = query.get(name);
            if (v == null && !body.startsWith("{")) {
                v = form().get(name);
            }
            return v;
        }

        @Override
        public String toString() {
            String q = "GET".equals(method) && !query.isEmpty() ? "?" + query.entrySet().stream()
                    .map(String::valueOf).collect(Collectors.joining("&")) : "";
            return method + " " + host + path + q + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();


    /** Adds a path on the given hosts. */
    public static void route(String[] hosts, String path, Route route) {
        for (String host : hosts) {
            ROUTES.put(host + path, route);
        }
    }

    /** The calls to one path, oldest first. */
    public static List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call c : CALLS) {
            if (c.path.equals(path)) {
                found.add(c);
            }
        }
        return found;
    }

    public static void start() throws Exception {
        CALLS.clear();
        ROUTES.clear();
        SdkServer.register();
        WmServer.register();
        PageVarsServer.register();
        AnalyticsServer.register();
        WeChatServer.register();

        char[] pass = System.getProperty("standin.tls.pass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.tls.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StandInServer::handle);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", StandInServer::handle);
        http.start();
        https.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        // a request line such as "//Mg/login" reads as an authority to java.net.URI: take the path
        // as sent, with repeated slashes merged as web servers do
        String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
        byte[] in;
        try (InputStream is = ex.getRequestBody()) {
            in = is.readAllBytes();
        }
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        Call call = new Call(ex.getRequestMethod(), host, path, parse(ex.getRequestURI().getRawQuery()),
                headers, new String(in, StandardCharsets.UTF_8), in);
        call.secure = ex instanceof HttpsExchange;

        Route route = ROUTES.get(host + path);
        int status = 200;
        String out;
        byte[] bytes = null;
        if (route == null) {
            status = 404;
            out = "{\"code\":404,\"msg\":\"no such path\"}";
        } else {
            try {
                Object answer = route.answer(call);
                status = call.status;
                if (answer instanceof byte[]) {
                    bytes = (byte[]) answer;
                }
                out = answer instanceof JsonElement ? answer.toString() : answer instanceof byte[] ? "(" + bytes.length + " bytes)" : String.valueOf(answer);
            } catch (Exception e) {
                status = 500;
                JsonObject error = new JsonObject();
                error.addProperty("code", 500);
                error.addProperty("msg", e.toString());
                out = error.toString();
            }
        }
        // recorded once answered, so that a route's decrypted body is what a test reads
        CALLS.add(call);
        if (bytes == null) {
            System.out.println("stand-in server: " + call + " -> " + out);
        }
        if (bytes == null) {
            bytes = out.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // a repeated name keeps its first value, as servlet containers read it
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

}
