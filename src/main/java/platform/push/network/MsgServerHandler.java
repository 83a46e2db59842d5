/*
 * Each handler takes a generation number from a shared counter when it is created, so the one
 * created last is the current one. Connect and message events pass only from the current handler.
 * Disconnects and exceptions also need IMSocketManager's status to be CONNECTING_MSG_SERVER or
 * CONNECT_MSG_SERVER_SUCCESS, and when they pass they stop the heartbeat too.
 */
package platform.push.network;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicInteger;

import platform.push.event.SocketEvent;
import platform.push.network.nio.ChannelHandler;

/**
 * Hands what the socket thread of the newest connection tells on to IMSocketManager. A thread
 * whose connection was replaced by a newer one is not heard any more, and a drop is told only
 * while the manager holds the connection as up (not after it let go of it itself: reset,
 * reconnect, or the server's ReConnectRequest).
 */
class MsgServerHandler implements ChannelHandler {

    private static final AtomicInteger newest = new AtomicInteger();

    /**
     * Handler A gets 1; once handler B is created newest is 2, so everything A reports afterwards
     * is dropped.
     */
    private final int generation = newest.incrementAndGet();

    private boolean isCurrent() {
        return generation == newest.get();
    }

    private boolean isHeldUp() {
        SocketEvent status = IMSocketManager.instance().getSocketStatus();
        return isCurrent() && (status == SocketEvent.CONNECTING_MSG_SERVER
                || status == SocketEvent.CONNECT_MSG_SERVER_SUCCESS);
    }

    @Override
    public void channelConnected() {
        if (isCurrent()) {
            IMSocketManager.instance().onMsgServerConnected();
        }
    }

    @Override
    public void channelDisconnected() {
        if (isHeldUp()) {
            IMSocketManager.instance().onMsgServerDisconn();
            IMHeartBeatManager.instance().onMsgServerDisconn();
        }
    }

    @Override
    public void messageReceived(ByteBuffer buffer) {
        if (isCurrent()) {
            IMSocketManager.instance().packetDispatch(buffer);
        }
    }

    @Override
    public void exceptionCaught(SocketChannel channel, Throwable cause) {
        if (isHeldUp()) {
            IMSocketManager.instance().onMsgServerLost();
            IMHeartBeatManager.instance().onMsgServerDisconn();
        }
    }
}
