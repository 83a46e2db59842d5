/*
 * Events one connection reports to its owner: connected, disconnected, each complete frame cut
 * from the stream, and errors with the channel they came from.
 */
package platform.push.network.nio;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * What SocketThread tells about its connection.
 */
public interface ChannelHandler {

    void channelConnected();

    void channelDisconnected();

    /** One whole frame, header and body, ready to read. */
    void messageReceived(ByteBuffer buffer);

    void exceptionCaught(SocketChannel channel, Throwable cause);
}
