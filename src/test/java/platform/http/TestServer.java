/*
 * Serves HTTP on a loopback port chosen by the OS, using the JDK's built-in com.sun.net.httpserver
 * server, for the http tests. One handler for every path records the last request's method, path,
 * content type, raw body and decoded query, then answers 200 with the current reply. The handler
 * runs on the server's thread while tests read from their own, so the string fields are volatile
 * and the query map is rebuilt under its own lock. sign recomputes the signature a request should
 * carry, and await runs the main looper until a condition holds.
 */
package platform.http;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** A server on 127.0.0.1 that keeps the last request and answers with {@link #reply}. */
public class TestServer {
    /**
     * Default answer, errno 0 with no data; tests replace it before sending a request.
     */
    public volatile String reply = "{\"errno\":0}";
    public volatile String method, path, contentType, body;
    public final Map<String, String> query = new HashMap<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The map is cleared and refilled inside one lock, so a reader holding the lock never
            // sees entries from two requests mixed together.
            synchronized (query) {
                query.clear();
                String raw = ex.getRequestURI().getRawQuery();
                for (String kv : raw == null ? new String[0] : raw.split("&")) {
                    // A limit of 2 keeps any further '=' inside the value.
                    String[] p = kv.split("=", 2);
                    query.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
                }
            }
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 maps each byte to exactly one char, so multipart bodies with file bytes
            // can be searched with contains().
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so the client reads a fixed-length body and the stream is
            // closed afterwards.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url(String path) {
        // The port is read from the bound address, since the server was created with port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** SHA-1 hex of "k=v&..." over the sorted keys: what the server checks a sign against. */
    public static String sign(Map<String, String> params) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String k : new java.util.TreeSet<>(params.keySet())) {
            s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(params.get(k));
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.toString().getBytes())) {
            // %02x writes two lowercase digits per byte and keeps the leading zero, for example
            // 0x0a becomes "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Runs the main looper until done holds (callbacks arrive there). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, each running the main looper and then sleeping 10 ms, which is
        // roughly ten seconds before the final assertion fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
