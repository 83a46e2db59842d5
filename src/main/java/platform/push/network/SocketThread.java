/*
 * Runs one long-lived TCP connection on its own thread. doConnect opens a non-blocking
 * SocketChannel, registers it for reads on this thread's selector, waits for the connect to
 * finish, tells the handler it is connected, and then loops on select, handing each readable key
 * to read. read collects the available bytes, feeds them to the FrameDecoder and passes each
 * complete frame to handler.messageReceived. Other threads write through sendRequest on the same
 * channel, and close takes the same class lock that guards channel creation.
 */
package platform.push.network;

import com.squareup.wire.Message;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import platform.push.entity.LongLinkConnectObject;
import platform.push.network.data.DataBuffer;
import platform.push.network.data.Header;
import platform.push.network.nio.ChannelHandler;
import platform.push.network.nio.FrameDecoder;
import platform.push.util.Logger;

public class SocketThread extends Thread {

    private static Logger logger = Logger
            .getLogger(SocketThread.class);

    private ChannelHandler handler;
    private SocketChannel mSocketChannel = null;

    private Selector selector;
    private FrameDecoder decoder;

    /**
     * init opens the selector and decoder; if that throws, the error is only logged and they stay
     * null.
     */
    public SocketThread(LongLinkConnectObject data, ChannelHandler handler) {
        this.curConnData = data;
        init(handler);
    }


    private LongLinkConnectObject curConnData;

    private void init(ChannelHandler handler) {
        this.handler = handler;
        try {
            selector = Selector.open();
            decoder = new FrameDecoder();
        } catch (Exception e) {
            logger.e("selector open error" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads until read returns 0 or -1; a full 1024-byte buffer also returns 0, so at most
     * PACKET_SIZE bytes are taken per call. Example: with 1500 bytes waiting, 1024 are read now
     * and the key stays readable, so the next select picks up the other 476.
     */
    private boolean read(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
        int size = 0;
        boolean eof = false;
        while (true) {
            try {
                int n = channel.read(buf);
                if (n > 0) {
                    size += n;
                } else {
                    // 0 means nothing more to read right now or the buffer is full; -1 means the
                    // peer closed the stream.
                    eof = n < 0;
                    break;
                }
            } catch (ClosedChannelException e) {
                e.printStackTrace();
                eof = true;
                break;
            } catch (Throwable t) {
                // Errors other than a closed channel go to the handler and are treated as end of
                // stream.
                handler.exceptionCaught(channel, t);
                eof = true;
                break;
            }
        }

        if (size > 0) {
            ((Buffer) buf).flip();
            // Copies exactly the received bytes so the decoder sees no unused tail of the
            // 1024-byte buffer.
            ByteBuffer orignalBuffer = ByteBuffer.allocate(size);
            orignalBuffer.put(buf);
            boolean decoded = decoder.decode(orignalBuffer);
            if (decoded) {
                for (ByteBuffer buffer : decoder.getDecodedBuffers()) {
                    handler.messageReceived(buffer);
                }
                // Cleared after delivery so the same frames are not delivered again on the next
                // read.
                decoder.clearDecodedBuffers();
            }
        }

        // Cancelling the key and closing the channel lets the connected check in doConnect's loop
        // fail and end the session.
        if (eof || size < 0) {
            key.cancel();
            key.channel().close();
            return false;
        } else {
            return true;
        }

    }


    /**
     * Locks the same class monitor that doConnect holds while creating the channel.
     */
    public void close() {
        try {
            synchronized (SocketThread.class) {
                mSocketChannel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true after a normal disconnect and false after any exception, which is first
     * reported to handler.exceptionCaught.
     */
    public boolean doConnect() {
        try {
            if (mSocketChannel == null || !mSocketChannel.isConnected()) {
                if (curConnData.ip != null && curConnData.port > 0) {
                    logger.d("create mSocketChannel");
                    synchronized (SocketThread.class) {
                        // create a non-blocking socket channel
                        mSocketChannel = SocketChannel.open();
                        // A channel must be non-blocking before it can be registered with a
                        // selector.
                        mSocketChannel.configureBlocking(false);
                        mSocketChannel.socket().setTcpNoDelay(true);
                        mSocketChannel.socket().setKeepAlive(true);
                        mSocketChannel.socket().setSoTimeout(5000);

                        // register mSocketChannel for read
                        mSocketChannel
                                .register(selector, SelectionKey.OP_READ);

                        // connect to the server
                        mSocketChannel
                                .connect(new InetSocketAddress(curConnData.ip,
                                        curConnData.port));

                        // wait for connection
                        while (!mSocketChannel.finishConnect()) {
                        }
                        // finishConnect spins in the loop above until the connect completes; a
                        // refused or failed connect throws from it and ends in the catch block.
                        if (!mSocketChannel.isConnected()) {
                            throw new RuntimeException(
                                    "mSocketChannel cannot connect");
                        }
                    }
                }
            }
            handler.channelConnected();
            // select blocks until the channel is readable; the loop ends once the channel no
            // longer reports connected.
            while (mSocketChannel != null && mSocketChannel.isConnected()) {
                logger.d("mSocketChannel isConnected");
                selector.select();
                logger.d("selector Unblock");
                Set<SelectionKey> keys = selector.selectedKeys();
                if (!keys.isEmpty()) {
                    Iterator<SelectionKey> it = keys.iterator();
                    while (it.hasNext()) {
                        SelectionKey key = it.next();
                        // The selector never clears its selected-key set itself, so each key is
                        // removed here to avoid handling it twice.
                        it.remove();
                        if (key.isReadable()) {
                            read(key);
                        }
                    }
                }
            }
            handler.channelDisconnected();
            return true;
        } catch (Exception e) {
            logger.e("do connect failed. e: %s", e.getLocalizedMessage());
            e.printStackTrace();
            try {
                handler.exceptionCaught(mSocketChannel, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }

    }

    /**
     * True when there is no channel or it is not both connected and open.
     */
    @Deprecated
    public boolean isClose() {
        if (mSocketChannel == null) {
            return true;
        }

        if (mSocketChannel.isConnected() && mSocketChannel.isOpen()) {
            return false;
        }

        return true;
    }

    /**
     * The finally block closes the selector however doConnect ends, including by an exception it
     * does not catch.
     */
    public void run() {
        try {
            doConnect();
        } finally {
            if (selector != null) {
                try {
                    selector.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Concatenates the encoded header and the encoded message into one buffer and writes it whole;
     * it returns false on a write error or a missing channel and throws when the channel is not
     * connected, which the caller's worker task catches.
     */
    public boolean sendRequest(Message command, Header header) {
        DataBuffer requestData = null;
        DataBuffer contentBuffer = new DataBuffer();

        requestData = header.encode();

        byte[] contentbyte = command.encode();
        int length = contentbyte.length;
        contentBuffer.writeBytes(contentbyte);
        logger.d("packet#send size:%d", length);


        DataBuffer result = new DataBuffer(
                length + 9);

        requestData.flip();
        contentBuffer.flip();

        result.writeDataBuffer(requestData);
        result.writeDataBuffer(contentBuffer);

        if (mSocketChannel != null) {
            if (!mSocketChannel.isConnected()) {
                throw new RuntimeException(
                        "#sendRequest#channel is close!");
            }

            try {
                result.flip();
                ByteBuffer out = result.getOrignalBuffer();
                // A non-blocking write may send only part of the buffer, so it loops until nothing
                // remains.
                while (out.hasRemaining()) {
                    mSocketChannel.write(out);
                }
                logger.d("mSocketChannel#write " + result.getOrignalBuffer().toString());
            } catch (Exception e) {
                e.printStackTrace();
                logger.e("packet#send failed");
                return false;
            }

        } else {
            logger.e("packet#send failed, mSocketChannel = null");
            return false;
        }
        logger.d("packet#send ok");
        return true;
    }

    /**
     * Size of the buffer read allocates, capping the bytes taken per read call.
     */
    public static final int PACKET_SIZE = 1024;
}
