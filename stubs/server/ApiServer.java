/*
 * Stand-in API server (not the app's real server, which can't be had): for the tests and the local
 * start. Plain HTTP on 127.0.0.1 and a free port, the JDK's com.sun.net.httpserver. Every request but
 * the placeholder images must carry the app's sign (SHA-1 hex of the sorted "k=v&..." of all query
 * and form parameters, platform.http.Http.computeSign); the reply is the envelope platform/http
 * parses: {time, errno, msg, errmsg, data}. Paths are the ones the app sends after ApiPathMapper.
 * State lives in memory (Store), loaded from the seed file stubs/server/seed.json. Endpoints are
 * registered by path (on(path, endpoint)); ConfigApi, UserApi and EssenceApi add theirs, later areas
 * add their own classes the same way.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import pushserver.PushServer;

public class ApiServer {

    public static final String HOST = "127.0.0.1";
    /** placeholder images: /cover/<key>.png, a solid colour, unsigned (Glide loads them) */
    public static final String COVER_PATH = "/cover/";
    static final String SEED_FILE = "stubs/server/seed.json";

    /** One server path: answers the data of the envelope, or throws ApiError for an errno reply. */
    public interface Endpoint {
        Object handle(ApiCall call) throws ApiError;
    }

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;
    private PushServer pushServer;

    /** With the seed file stubs/server/seed.json (class path "/server/seed.json" first). */
    public ApiServer() throws IOException {
        this(readSeed());
    }

    public ApiServer(String seedJson) {
        store = new Store(JSONObject.parseObject(seedJson));
        ConfigApi.register(this);
        UserApi.register(this);
        EssenceApi.register(this);
        ComicApi.register(this);
        BookApi.register(this);
        ShellApi.register(this);
        PayApi.register(this);
        CommentApi.register(this);
        ReaderApi.register(this);
        HomeApi.register(this);
        DiscoverApi.register(this);
        on(PushServer.ADDRESS_PATH, this::pushAddress);
    }

    static String readSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(new File(SEED_FILE).toPath()), StandardCharsets.UTF_8);
    }

    public ApiServer on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        return this;
    }

    public Store store() {
        return store;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
        if (pushServer != null) {
            pushServer.stop();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", what the app's API host setting points at */
    public String baseUrl() {
        return "http://" + HOST + ":" + port();
    }

    public String coverUrl(String key) {
        return baseUrl() + COVER_PATH + key + ".png";
    }

    /** The push stand-in (HTTPS address + TCP), started on first use; its address is also handed on at ADDRESS_PATH here. */
    public synchronized PushServer pushServer() throws Exception {
        if (pushServer == null) {
            PushServer p = new PushServer();
            p.start();
            pushServer = p;
        }
        return pushServer;
    }

    // ---- requests

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(COVER_PATH) && path.endsWith(".png")) {
            String key = path.substring(COVER_PATH.length(), path.length() - 4);
            send(exchange, 200, "image/png", Png.solid(90, 120, store.colorOf(key)));
            return;
        }
        JSONObject body = new JSONObject();
        body.put("time", System.currentTimeMillis() / 1000);
        body.put("msg", "");
        body.put("errmsg", "");
        int status = 200;
        Endpoint endpoint = routes.get(path);
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] raw = exchange.getRequestBody().readAllBytes();
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(raw, StandardCharsets.UTF_8)));
                }
            }
            String sign = params.remove("sign");
            if (endpoint == null) {
                status = 404;
                throw new ApiError(404, "no such path: " + path);
            }
            if (sign == null || !sign.equalsIgnoreCase(sign(params))) {
                throw new ApiError(ApiError.BAD_SIGN, "bad sign");
            }
            Object data;
            synchronized (store) {
                data = endpoint.handle(new ApiCall(this, store, path, params));
            }
            body.put("errno", 0);
            body.put("data", data == null ? new JSONObject() : data);
        } catch (ApiError e) {
            body.put("errno", e.errno);
            body.put("errmsg", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body.put("errno", 500);
            body.put("errmsg", String.valueOf(e));
        }
        send(exchange, status, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "a=1&b" -> {a=1, b=null}: OkHttp writes a null value as a bare key, which the app signs as "null". */
    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new TreeMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** As Http.computeSign: SHA-1 hex of "k1=v1&k2=v2..." with the keys sorted (the push stand-in's sign). */
    public static String sign(Map<String, String> params) {
        return PushServer.sign(params);
    }

    /** The push address, handed on to the push stand-in's HTTPS address request (it checks the sign itself). */
    private Object pushAddress(ApiCall call) throws ApiError {
        try {
            PushServer push = pushServer();
            StringBuilder query = new StringBuilder();
            Map<String, String> signed = new TreeMap<>(call.params);
            signed.put("sign", sign(call.params));
            for (Map.Entry<String, String> e : signed.entrySet()) {
                query.append(query.length() == 0 ? "?" : "&").append(java.net.URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpsURLConnection conn = (HttpsURLConnection) new URL("https://" + HOST + ":" + push.httpsPort()
                    + PushServer.ADDRESS_PATH + query).openConnection();
            conn.setSSLSocketFactory(push.sslSocketFactory());
            conn.setHostnameVerifier((h, s) -> true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(out);
            }
            JSONObject reply = JSONObject.parseObject(out.toString("UTF-8"));
            if (reply.getIntValue("errno") != 0) {
                throw new ApiError(reply.getIntValue("errno"), reply.getString("errmsg"));
            }
            return reply.getJSONObject("data");
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(502, "push server: " + e);
        }
    }
}
