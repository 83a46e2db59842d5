/*
 * Stand-in push server (not the real service, which can't be had): for the tests and the local
 * start, on 127.0.0.1 and free ports.
 * - HTTPS (a self-signed certificate made with the JDK's keytool at the first start in a process; trust it through
 *   trustManager()/sslSocketFactory()): GET ADDRESS_PATH checks the sign over the query
 *   parameters and hands out {ip, port, conn_id, token} in the API envelope.
 * - TCP: frames of a 9-byte header (magic, version, flag, body length) and a Msg body. A
 *   ConnectRequest must carry a conn_id/token handed out here (each usable once) and its sign,
 *   else the connection is closed. Heartbeats are answered under their id. Notify messages that
 *   a caller queues go to the newest logged-in connection; their acks are counted.
 */
package pushserver;

import com.alibaba.fastjson.JSONObject;
import com.squareup.wire.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okio.ByteString;
import platform.push.protobuf.im.ErrCode;
import platform.push.protobuf.im.Msg;
import platform.push.protobuf.im.common.ChannelMessage;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.connect.ConnectRequest;
import platform.push.protobuf.im.connect.ConnectResponse;
import platform.push.protobuf.im.connect.HeartBeatResponse;
import platform.push.protobuf.im.connect.NotifyMessageRequest;
import platform.push.protobuf.im.connect.NotifyMessageResponse;
import platform.push.protobuf.im.connect.ReConnectRequest;

public class PushServer {

    public static final String HOST = "127.0.0.1";
    public static final String ADDRESS_PATH = "/long_conn/get_url";
    static final short MAGIC = 0x5053;

    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private ServerSocket tcp;
    private SSLContext sslContext;
    private X509TrustManager trustManager;

    /** conn_id -> token handed out and not yet used */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Msg> queue = new ArrayList<>();
    private final List<Long> unacked = new ArrayList<>();
    /** ids of the server's own messages, apart from the client's 1, 2, 3 ... */
    private long nextMid = 1L << 32;
    private int addressRequests, logins, refused, heartBeats, acks;

    public void start() throws Exception {
        initTls();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext(ADDRESS_PATH, this::handleAddress);
        https.start();
        tcp = new ServerSocket(0, 50, InetAddress.getByName(HOST));
        Thread acceptor = new Thread(this::acceptLoop, "pushserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
        }
        try {
            if (tcp != null) {
                tcp.close();
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Session s : sessions) {
                s.close();
            }
            sessions.clear();
        }
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public X509TrustManager trustManager() {
        return trustManager;
    }

    public SSLSocketFactory sslSocketFactory() {
        return sslContext.getSocketFactory();
    }

    public synchronized int addressRequests() { return addressRequests; }

    public synchronized int logins() { return logins; }

    public synchronized int refused() { return refused; }

    public synchronized int heartBeats() { return heartBeats; }

    public synchronized int acks() { return acks; }

    /** Queues a notify message for the newest logged-in connection; returns its id. */
    public synchronized long queueNotify(ChannelType type, Message<?, ?> payload) {
        NotifyMessageRequest notify = new NotifyMessageRequest.Builder()
                .msg(new ChannelMessage.Builder()
                        .channel_type(type)
                        .data(ByteString.of(payload.encode()))
                        .build())
                .build();
        Msg msg = envelope(nextMid++, notify);
        queue.add(msg);
        flushQueue();
        return msg.mid;
    }

    /** Asks every logged-in connection to reconnect; returns how many were asked. */
    public synchronized int requestReconnect() {
        int n = 0;
        for (Session s : new ArrayList<>(sessions)) {
            if (s.loggedIn) {
                s.send(envelope(nextMid++, new ReConnectRequest.Builder().build()));
                n++;
            }
        }
        return n;
    }

    private void flushQueue() {
        Session target = null;
        for (Session s : sessions) {
            if (s.loggedIn) {
                target = s;
            }
        }
        while (target != null && !queue.isEmpty()) {
            Msg msg = queue.remove(0);
            unacked.add(msg.mid);
            target.send(msg);
        }
    }

    private static Msg envelope(long mid, Message<?, ?> message) {
        return new Msg.Builder()
                .mid(mid)
                .name(message.getClass().getSimpleName())
                .content(ByteString.of(message.encode()))
                .build();
    }

    // ---- address request

    private void handleAddress(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            }
        }
        String sign = params.remove("sign");
        JSONObject body = new JSONObject();
        body.put("time", System.currentTimeMillis() / 1000);
        body.put("msg", "");
        int status;
        if (!"GET".equals(exchange.getRequestMethod()) || sign == null || !sign.equalsIgnoreCase(sign(params))) {
            status = 403;
            body.put("errno", 403);
            body.put("errmsg", "bad sign");
        } else {
            String connId = Long.toHexString(random.nextLong() >>> 1);
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            synchronized (this) {
                tokens.put(connId, token);
                addressRequests++;
            }
            JSONObject data = new JSONObject();
            data.put("ip", HOST);
            data.put("port", tcpPort());
            data.put("conn_id", connId);
            data.put("token", token);
            status = 200;
            body.put("errno", 0);
            body.put("errmsg", "");
            body.put("data", data);
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** SHA-1 hex of "k1=v1&k2=v2..." with the keys sorted. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return ByteString.of(hash).hex();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- push connection

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                Session session = new Session(socket);
                synchronized (this) {
                    sessions.add(session);
                }
                Thread t = new Thread(session, "pushserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void onFrame(Session session, Msg msg) throws IOException {
        Message<?, ?> reply = null;
        if ("ConnectRequest".equals(msg.name)) {
            ConnectRequest req = ConnectRequest.ADAPTER.decode(msg.content);
            Map<String, String> signed = new HashMap<>();
            signed.put("conn_id", req.conn_id);
            signed.put("token", req.token);
            String token = req.conn_id == null ? null : tokens.get(req.conn_id);
            if (token == null || !token.equals(req.token) || req.sign == null
                    || !req.sign.equalsIgnoreCase(sign(signed))) {
                refused++;
                session.close();
                return;
            }
            tokens.remove(req.conn_id);
            session.loggedIn = true;
            logins++;
            reply = new ConnectResponse.Builder().err_code(ErrCode.OK).build();
            session.send(envelope(msg.mid, reply));
            flushQueue();
            return;
        }
        if (!session.loggedIn) {
            refused++;
            session.close();
            return;
        }
        if ("HeartBeatRequest".equals(msg.name)) {
            heartBeats++;
            session.send(envelope(msg.mid, new HeartBeatResponse.Builder().build()));
        } else if ("NotifyMessageResponse".equals(msg.name)) {
            NotifyMessageResponse ack = NotifyMessageResponse.ADAPTER.decode(msg.content);
            if (ack.err_code == ErrCode.OK && unacked.remove(msg.mid)) {
                acks++;
            }
        }
    }

    private synchronized void onClosed(Session session) {
        sessions.remove(session);
    }

    /** the self-signed key and certificate, made once a process: keytool takes most of a second */
    private static KeyStore keys;

    private static synchronized KeyStore keys(char[] pass) throws Exception {
        if (keys != null) {
            return keys;
        }
        File dir = File.createTempFile("pushserver", "");
        dir.delete();
        dir.mkdirs();
        File store = new File(dir, "tls.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "push", "-keyalg", "EC",
                "-groupname", "secp256r1", "-dname", "CN=" + HOST, "-ext", "SAN=ip:" + HOST,
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(pass), "-keypass", new String(pass))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        store.delete();
        dir.delete();
        keys = ks;
        return ks;
    }

    private void initTls() throws Exception {
        char[] pass = "pushserver".toCharArray();
        KeyStore ks = keys(pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("push", ks.getCertificate("push"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    }

    private class Session implements Runnable {
        final Socket socket;
        boolean loggedIn;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    short magic = in.readShort();
                    in.readByte();  // version
                    in.readShort(); // flag
                    int length = in.readInt();
                    if (magic != MAGIC || length < 0) {
                        break;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    onFrame(this, Msg.ADAPTER.decode(body));
                }
            } catch (IOException ignored) {
                // closed
            } finally {
                close();
                onClosed(this);
            }
        }

        synchronized void send(Msg msg) {
            try {
                byte[] body = msg.encode();
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeShort(MAGIC);
                out.writeByte(1);
                out.writeShort(0);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
