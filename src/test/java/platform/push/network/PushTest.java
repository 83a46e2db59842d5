/*
 * Drives the push client end to end against PushServer: IMSocketManager asks the server's HTTPS
 * endpoint for a message-server address, opens a TCP connection and logs in, and pushed frames
 * come back as MsgEvent posts on the default EventBus. The manager singleton, the static
 * InfoProvider.provider, the static heartbeat interval and the EventBus registration outlive a
 * single test, so setUp sets them and tearDown restores or resets them. Each test waits through
 * await, which keeps the main looper running while the client's threads work.
 */
package platform.push.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import platform.http.Http;
import platform.push.InfoProvider;
import platform.push.entity.LongLinkConnectObject;
import platform.push.entity.LongLinkObject;
import platform.push.event.LoginEvent;
import platform.push.event.MsgEvent;
import platform.push.event.SocketEvent;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.protobuf.im.common.RollNewsMessage;
import platform.push.service.IMService;
import pushserver.PushServer;

/** The push client against the stand-in push server (HTTPS address request, then TCP). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Registered on the EventBus in setUp. EventBus 2 hands each post to the onEvent method whose
     * parameter type matches it.
     */
    public static class Recorder {
        final List<MsgEvent> msgs = new ArrayList<>();
        volatile boolean loginOk;

        /**
         * Appends in arrival order, which the first test relies on: the push is expected at index
         * 0 and the roll news at index 1.
         */
        public void onEvent(MsgEvent event) {
            synchronized (msgs) {
                msgs.add(event);
            }
        }

        /**
         * Any LoginEvent other than LOGIN_OK sets the flag back to false. The field is volatile
         * because await reads it in a loop.
         */
        public void onEvent(LoginEvent event) {
            loginOk = event == LoginEvent.LOGIN_OK;
        }
    }

    private final PushServer server = new PushServer();
    private final Recorder recorder = new Recorder();
    private final IMSocketManager manager = IMSocketManager.instance();
    private ServiceController<IMService> service;

    @Before
    public void setUp() throws Exception {
        server.start();
        final Map<String, String> common = new HashMap<>();
        common.put("uid", "42");
        common.put("device", "robolectric");
        InfoProvider.provider = new InfoProvider() {
            public String getHost() { return PushServer.HOST; }
            public int getPort() { return server.httpsPort(); }
            public String getPath() { return PushServer.ADDRESS_PATH; }
            public Map<String, String> getCommonInfo() { return common; }
        };
        // the stand-in's certificate is self-made: the client is told to trust it
        manager.client = new OkHttpClient.Builder()
                .sslSocketFactory(server.sslSocketFactory(), server.trustManager()).build();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        // The reconnect test lowers this static interval to 200 ms, so it is set back to 4 minutes
        // (4 × 60 × 1000 ms) before the next test.
        IMHeartBeatManager.heartBeatInterval = 4 * 60 * 1000;
        EventBus.getDefault().unregister(recorder);
        if (service != null) {
            service.destroy();
        }
        manager.reset();
        server.stop();
    }

    @Test
    public void getsAddressLogsInAndAcknowledgesPushAndRollNews() throws Exception {
        // Starts the chain by hand: address request, then TCP connect, then login.
        manager.reqMsgServerAddrs();
        await(() -> recorder.loginOk);
        assertEquals(1, server.addressRequests());
        assertEquals(1, server.logins());
        assertEquals(SocketEvent.CONNECT_MSG_SERVER_SUCCESS, manager.getSocketStatus());

        // longer than one 1024-byte read of the socket thread: the frame comes in parts
        String jump = "tens://h5?url=" + new String(new char[1500]).replace('\0', 'x');
        // The jump holds 14 + 1500 = 1514 characters. The returned id is compared with
        // MsgEvent.messageId below.
        long pushId = server.queueNotify(ChannelType.PUSH, new PushMessage.Builder()
                .extra(new PushMessage.Extra.Builder().jump(jump).build()).build());
        long newsId = server.queueNotify(ChannelType.ROLL_NEWS, new RollNewsMessage.Builder().build());
        // Waits for the server's two acknowledgements as well, so a message that is delivered but
        // never acknowledged still times out.
        await(() -> recorder.msgs.size() == 2 && server.acks() == 2);

        MsgEvent push = recorder.msgs.get(0);
        assertEquals(pushId, push.messageId);
        assertEquals(ChannelType.PUSH, push.type);
        assertEquals(jump, ((PushMessage) push.msg).extra.jump);
        MsgEvent news = recorder.msgs.get(1);
        assertEquals(newsId, news.messageId);
        assertEquals(ChannelType.ROLL_NEWS, news.type);
        assertTrue(news.msg instanceof RollNewsMessage);
    }

    @Test
    public void reConnectRequestMakesItConnectAgain() {
        // Heartbeats every 200 ms, so they reach the server well inside await's 30-second limit.
        IMHeartBeatManager.heartBeatInterval = 200;
        // Starting IMService takes the place of reqMsgServerAddrs, so this test also checks that
        // the service leads to a login by itself.
        service = Robolectric.buildService(IMService.class).create().startCommand(0, 1);
        await(() -> server.logins() == 1 && recorder.loginOk);
        // Cleared so that the next await can pass only after a fresh LOGIN_OK.
        recorder.loginOk = false;

        assertEquals(1, server.requestReconnect());
        await(() -> server.logins() == 2 && recorder.loginOk);
        // A reconnect repeats the whole path: the second login follows a second address request,
        // not just a new TCP connection.
        assertEquals(2, server.addressRequests());
        assertTrue(manager.isSocketConnect());
        await(() -> server.heartBeats() > 0);
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        // a real address and conn_id from the server, sent back with another token
        Map<String, String> params = new HashMap<>(InfoProvider.provider.getCommonInfo());
        // The sign is computed over the same map whose entries are then added as query parameters,
        // so the server's check sees matching values.
        HttpUrl.Builder url = new HttpUrl.Builder().scheme("https").host(PushServer.HOST)
                .port(server.httpsPort()).encodedPath(PushServer.ADDRESS_PATH)
                .addQueryParameter("sign", Http.computeSign(params));
        for (Map.Entry<String, String> p : params.entrySet()) {
            url.addQueryParameter(p.getKey(), p.getValue());
        }
        String body = manager.client.newCall(new Request.Builder().url(url.build()).build())
                .execute().body().string();
        LongLinkConnectObject address = JSON.parseObject(body, LongLinkObject.class).data;
        address.token = address.token + "0";

        // LongLinkConnectEvent is an inner class of the manager, so it is built with manager.new.
        // Posting it hands the manager this address directly and skips the HTTPS step.
        EventBus.getDefault().post(manager.new LongLinkConnectEvent(address));
        await(() -> server.refused() == 1
                && manager.getSocketStatus() == SocketEvent.MSG_SERVER_DISCONNECTED);
        assertEquals(0, server.logins());
        assertFalse(recorder.loginOk);
    }

    @Test
    public void failedAddressRequestConnectsNothing() {
        final InfoProvider real = InfoProvider.provider;
        InfoProvider.provider = new InfoProvider() {
            public String getHost() { return real.getHost(); }
            public int getPort() { return real.getPort(); }
            public String getPath() { return "/long_conn/none"; }
            public Map<String, String> getCommonInfo() { return real.getCommonInfo(); }
        };
        manager.reqMsgServerAddrs();
        await(() -> manager.getSocketStatus() == SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
        assertFalse(manager.isSocketConnect());
    }

    @Test
    public void refusedConnectionFails() throws Exception {
        LongLinkConnectObject address = new LongLinkConnectObject();
        address.ip = PushServer.HOST;
        // Binding port 0 picks a free port. The socket closes before the connect, so nothing
        // listens on that port any more.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            address.port = closed.getLocalPort();
        }
        EventBus.getDefault().post(manager.new LongLinkConnectEvent(address));
        await(() -> manager.getSocketStatus() == SocketEvent.CONNECT_MSG_SERVER_FAILED);
        assertFalse(manager.isSocketConnect());
    }

    /**
     * Polls for up to 30 seconds. Each round first runs the main looper's queued tasks, which
     * Robolectric runs only when told, then tests the condition, then sleeps 20 ms. An interrupt
     * becomes an AssertionError, and reaching the deadline calls fail.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
