/*
 * Keeps one long-lived message-server connection and routes packets over it. reqMsgServerAddrs
 * fetches a signed HTTPS address reply and posts it as a LongLinkConnectEvent; this instance is
 * registered on EventBus, so onEventMainThread receives it and connectMsgServer starts a
 * SocketThread on a fresh boss executor. When onMsgServerConnected runs, it starts the listener
 * queue and sends a signed ConnectRequest whose reply posts LOGIN_OK. Outgoing messages are
 * wrapped in a Msg envelope with a sequence id, their listener is stored under that id, and the
 * write runs on the single worker executor. Incoming packets go through packetDispatch to the
 * waiting listener or, failing that, to PacketDispatcher, while status changes are kept in
 * socketStatus and posted as sticky events.
 */
package platform.push.network;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.squareup.wire.Message;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import platform.http.Http;
import platform.push.InfoProvider;
import platform.push.entity.LongLinkConnectObject;
import platform.push.entity.LongLinkObject;
import platform.push.event.LoginEvent;
import platform.push.event.SocketEvent;
import platform.push.network.callback.ListenerQueue;
import platform.push.network.callback.Packetlistener;
import platform.push.network.data.DataBuffer;
import platform.push.network.data.DefaultHeader;
import platform.push.network.data.Header;
import platform.push.network.data.ProtoMapper;
import platform.push.protobuf.im.ErrCode;
import platform.push.protobuf.im.Msg;
import platform.push.protobuf.im.connect.ConnectRequest;
import platform.push.protobuf.im.connect.ConnectResponse;
import platform.push.protobuf.im.connect.NotifyMessageRequest;
import platform.push.protobuf.im.connect.NotifyMessageResponse;
import platform.push.util.Logger;
import platform.push.util.SequenceNumberMaker;

public class IMSocketManager extends IMManager {
    /**
     * Eager singleton returned by instance(); creating it registers it on the default EventBus.
     */
    private static IMSocketManager inst = new IMSocketManager();

    private Logger logger = Logger.getLogger(IMSocketManager.class);

    private ListenerQueue listenerQueue = ListenerQueue.instance();

    /**
     * Built lazily by the first reqMsgServerAddrs call with 10-second connect and read timeouts,
     * then reused for later address requests.
     */
    OkHttpClient client;
    private SocketThread msgServerThread;
    private LongLinkConnectObject currentMsgAddress = null;

    /**
     * Last status set through setSocketStatus or triggerEvent; doOnStart and reset put it back to
     * NONE.
     */
    private SocketEvent socketStatus = SocketEvent.NONE;


    /**
     * Runs the blocking SocketThread loop; connectMsgServer shuts it down and replaces it on every
     * new connection.
     */
    private ExecutorService bossExecutor = Executors
            .newSingleThreadExecutor();

    /**
     * Single thread, so socket writes from any caller run one at a time in submission order and
     * never block the caller.
     */
    private ExecutorService workerExecutor = Executors
            .newSingleThreadExecutor();


    public IMSocketManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        logger.d("login#creating IMSocketManager");
    }


    /**
     * Stores the address first because the login request later reads conn_id and token from it,
     * then closes the previous thread and executor before starting a new one, so only one
     * connection loop is live.
     */
    private void connectMsgServer(LongLinkConnectObject data) {

        setSocketStatus(SocketEvent.CONNECTING_MSG_SERVER);

        currentMsgAddress = data;

        String ip = currentMsgAddress.ip;
        int port = currentMsgAddress.port;

        logger.i("login#connectMsgServer -> (%s:%d)", ip, port);

        if (msgServerThread != null) {
            msgServerThread.close();
            msgServerThread = null;
        }
        if (bossExecutor != null) {
            bossExecutor.shutdown();
            bossExecutor = null;
        }

        // SocketThread connects and keeps reading inside its run method, so the boss thread is
        // occupied for the life of the connection.
        msgServerThread = new SocketThread(data, new MsgServerHandler());
        bossExecutor = Executors.newSingleThreadExecutor();
        bossExecutor.execute(msgServerThread);
    }


    public static IMSocketManager instance() {
        return inst;
    }

    /**
     * Must run after connectMsgServer has set currentMsgAddress; the sign is computed over exactly
     * the conn_id and token pair also put in the request. Failure and timeout both report
     * REQ_MSG_SERVER_ADDRS_FAILED, while any reply posts LOGIN_OK and only logs its err_code.
     */
    private void sendMsgServerLoginConnect() {
        logger.d("sendConnect, connid:%s", currentMsgAddress.conn_id);
        Map<String, String> params = new HashMap<>();
        params.put("conn_id", currentMsgAddress.conn_id);
        params.put("token", currentMsgAddress.token);
        String sign = Http.computeSign(params);
        ConnectRequest connectRequest = new ConnectRequest.Builder()
                .conn_id(currentMsgAddress.conn_id)
                .token(currentMsgAddress.token)
                .sign(sign)
                .build();
        sendRequest(connectRequest, new Packetlistener(5000) {
            @Override
            public void onFaild() {
                logger.d("sendMsgServerLoginConnect#received faild");
                triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
            }

            @Override
            public void onSuccess(Object object) {
                ConnectResponse conn = (ConnectResponse) object;
                logger.d("sendMsgServerLoginConnect#received response:%d",
                        conn.err_code.getValue());
                EventBus.getDefault().post(LoginEvent.LOGIN_OK);
            }

            @Override
            public void onTimeout() {
                logger.d("sendMsgServerLoginConnect#received timeout");
                triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);

            }
        });
    }


    /**
     * Stops the listener queue before closing the channel; msgServerThread is nulled so
     * isSocketConnect reports false afterwards.
     */
    public void disconnectMsgServer() {
        listenerQueue.onDestory();
        logger.i("login#disconnectMsgServer");

        if (msgServerThread != null) {
            msgServerThread.close();
            msgServerThread = null;
            logger.i("login#do real disconnectMsgServer ok");
        }
    }


    @Override
    public void doOnStart() {
        socketStatus = SocketEvent.NONE;
    }


    public SocketEvent getSocketStatus() {
        return socketStatus;
    }


    /**
     * True only while a thread exists and its channel is both connected and open.
     */
    public boolean isSocketConnect() {
        return msgServerThread != null && !msgServerThread.isClose();
    }


    public void onConnectMsgServerFail() {
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
    }

    /**
     * EventBus calls this on the main thread, so connection setup moves off the OkHttp callback
     * thread that posted the event.
     */
    public void onEventMainThread(LongLinkConnectEvent data) {
        connectMsgServer(data.object);
    }

    /**
     * The listener queue is started before the login request is sent, since that request registers
     * a listener in it.
     */
    public void onMsgServerConnected() {
        logger.i("login#onMsgServerConnected");
        listenerQueue.onStart();
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_SUCCESS);
        sendMsgServerLoginConnect();
    }

    /**
     * Used when the server asks the client to drop the link (ReConnectRequest in
     * PacketDispatcher); it reports MSG_SERVER_DISCONNECTED rather than the failure event that
     * onMsgServerLost sends.
     */
    public void onMsgServerDisconn() {
        logger.w("login#onMsgServerDisconn");
        disconnectMsgServer();
        triggerEvent(SocketEvent.MSG_SERVER_DISCONNECTED);
    }

    public void onMsgServerLost() {
        logger.w("login#onMsgServerLost");
        disconnectMsgServer();
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
    }

    /**
     * Decodes one framed packet: header, then a Msg envelope whose name and content ProtoMapper
     * turns into a typed message; the envelope mid identifies the request it answers.
     */
    public void packetDispatch(ByteBuffer packet) {
        DataBuffer buffer = new DataBuffer(packet);
        // Decoded only to move the buffer past the header; its values are not used.
        new Header().decode(buffer);

        Msg outMsg = null;
        try {
            outMsg = Msg.ADAPTER.decode(buffer.readBytes(buffer.readableBytes()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (outMsg == null) {
            logger.e("packet#outMsg parse null, data lenth:%d", buffer.readableBytes());
            return;
        }
        long sid = outMsg.mid;
        String action = outMsg.name;

        ByteString data = outMsg.content;

        logger.d("dispatch packet, id:%d, name:%s", sid, action);

        Message parseResponse = ProtoMapper.getProtoLite(action, data);
        if (parseResponse == null) {
            logger.e("packet#inMsg null");
            return;
        }

        // A server notification is acknowledged with the same mid so the server can match the
        // reply, and with no listener.
        if (parseResponse instanceof NotifyMessageRequest) {
            sendRequest(sid, new NotifyMessageResponse.Builder()
                    .err_code(ErrCode.OK)
                    .build(), null);
        }

        // pop removes the listener, so each reply reaches its callback once; messages nobody waits
        // for fall through to PacketDispatcher.
        Packetlistener callback = listenerQueue.pop(sid);
        if (callback != null) {
            logger.d("packet#get package listener:%d", sid);
            callback.onSuccess(parseResponse);
        } else {
            PacketDispatcher.packetDispatch(sid, parseResponse);
        }

    }

    /**
     * The class lock keeps two reconnects from interleaving their disconnect and address-request
     * steps.
     */
    public void reconnectMsg() {
        synchronized (IMSocketManager.class) {
            disconnectMsgServer();
            reqMsgServerAddrs();
        }
    }

    /**
     * On a parsed reply the flow continues at onEventMainThread; a failed call, non-2xx status,
     * empty body or unparsable JSON all end in REQ_MSG_SERVER_ADDRS_FAILED.
     */
    public void reqMsgServerAddrs() {
        logger.d("socket#reqMsgServerAddrs.");
        setSocketStatus(SocketEvent.REQING_MSG_SERVER_ADDRS);

        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        // With no common info no request is made and no event is posted, so the status stays
        // REQING_MSG_SERVER_ADDRS.
        if (InfoProvider.provider.getCommonInfo() == null ||
                InfoProvider.provider.getCommonInfo().size() == 0) {
            return;
        }
        Map<String, String> params = InfoProvider.provider.getCommonInfo();
        // The sign covers the same params that are then appended one by one as query parameters
        // next to it.
        String sign = Http.computeSign(params);
        HttpUrl.Builder httpBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host(InfoProvider.provider.getHost())
                .port(InfoProvider.provider.getPort())
                .encodedPath(InfoProvider.provider.getPath())
                .addQueryParameter("sign", sign);

        for (Map.Entry<String, String> param : params.entrySet()) {
            httpBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        HttpUrl url = httpBuilder.build();
        logger.i(url.toString());
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {

            public void onFailure(Call call, IOException e) {

                triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String resStr = "";
                    try {
                        resStr = response.body().string();
                    } catch (IOException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                    if (!TextUtils.isEmpty(resStr)) {
                        LongLinkObject res = null;
                        try {
                            res = JSON.parseObject(resStr, LongLinkObject.class);
                        } catch (JSONException e) {
                            logger.e("json parse failed.");
                        }
                        if (res != null) {
                            EventBus.getDefault().post(new LongLinkConnectEvent(res.data));
                            return;
                        }
                    }

                }
                triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
            }
        });

    }


    /**
     * Besides disconnecting, forgets the address so a later login needs a fresh address request.
     */
    @Override
    public void reset() {
        disconnectMsgServer();
        socketStatus = SocketEvent.NONE;
        currentMsgAddress = null;
    }

    public void sendRequest(Message command) {
        sendRequest(command, null);
    }

    public void setSocketStatus(SocketEvent status) {
        this.socketStatus = status;
    }

    /**
     * Posted sticky so a subscriber that registers later still gets the latest socket status.
     */
    public void triggerEvent(SocketEvent event) {
        setSocketStatus(event);
        EventBus.getDefault().postSticky(event);
    }

    class LongLinkConnectEvent {
        public LongLinkConnectEvent(LongLinkConnectObject object) {
            this.object = object;
        }

        public LongLinkConnectObject object;
    }

    /**
     * A sid of -1 makes the three-argument overload allocate a new sequence number.
     */
    public void sendRequest(Message command, Packetlistener callBack) {
        sendRequest(-1, command, callBack);
    }

    /**
     * Builds the envelope and header on the caller's thread, stores the callback, then queues the
     * write on the worker executor; a failed or throwing write calls onMsgServerLost.
     */
    public void sendRequest(long sid, final Message command, Packetlistener callBack) {

        long seq = 0;
        try {
            final Header header = new DefaultHeader();


            // Example: sid -1 takes the next value from SequenceNumberMaker, while the ack in
            // packetDispatch passes the server's mid to reuse it.
            final Msg outProtoMsg = new Msg.Builder()
                    .mid(sid < 0 ? SequenceNumberMaker.getInstance().make() : sid)
                    .name(ProtoMapper.getProtoName(command))
                    .content(ByteString.of(command.encode()))
                    .build();

            // The header length is the encoded envelope size and excludes the header itself.
            header.length = Msg.ADAPTER.encodedSize(outProtoMsg);
            seq = outProtoMsg.mid;


            // Stored before the write is queued, so a fast reply already finds its listener; the
            // callback may be null.
            listenerQueue.push(seq, callBack);
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A false return and any exception are both treated as a lost connection.
                        if (!msgServerThread.sendRequest(outProtoMsg, header)) {
                            onMsgServerLost();
                        }
                    } catch (Exception e) {
                        logger.e("#sendRequest#channel is close in worker thread.");
                        e.printStackTrace();
                        onMsgServerLost();
                    }
                }
            });

        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFaild();
            }
            // seq is still 0 here if building the envelope failed before a mid was assigned.
            listenerQueue.pop(seq);
            logger.e("#sendRequest#channel is close!");
            onMsgServerLost();
        }
    }
}
