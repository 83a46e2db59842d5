/*
 * Reassembles frames from a byte stream that may split or join them. Each decode call joins
 * leftover bytes with the newly read ones, copies every whole frame into its own buffer and keeps
 * the tail for the next call. The frames collect in decodedBuffers until clearDecodedBuffers
 * empties them.
 */
package platform.push.network.nio;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import platform.push.network.data.Header;

/**
 * Cuts the bytes read from the connection into frames: a 9-byte header whose last 4 bytes give
 * the body length, then the body. Bytes of an unfinished frame are kept for the next read.
 */
public class FrameDecoder {

    /**
     * Magic (2) plus version (1) plus flag (2) puts the length field 5 bytes into the header.
     */
    private static final int LENGTH_OFFSET = 5;

    private ByteBuffer pending = ByteBuffer.allocate(0);
    private final List<ByteBuffer> decodedBuffers = new ArrayList<>();

    /**
     * Takes the bytes written into the given buffer (from 0 to its position); returns whether
     * whole frames are waiting in getDecodedBuffers.
     */
    public boolean decode(ByteBuffer buffer) {
        ((Buffer) buffer).flip();
        // The given buffer is flipped and fully read, so the caller must clear it before reading
        // into it again; leftover and new bytes are copied into one fresh buffer on every call.
        ByteBuffer all = ByteBuffer.allocate(pending.remaining() + buffer.remaining());
        all.put(pending).put(buffer);
        ((Buffer) all).flip();

        while (all.remaining() >= Header.HEADER_LENGTH) {
            // Absolute read: the position stays at the frame's start while its length is checked.
            int bodyLength = all.getInt(all.position() + LENGTH_OFFSET);
            int frameLength = Header.HEADER_LENGTH + bodyLength;
            // Example: 20 readable bytes whose length field is 7 give a 16-byte frame and leave 4
            // bytes; a partial frame or a negative length ends the loop with its bytes kept.
            if (bodyLength < 0 || all.remaining() < frameLength) {
                break;
            }
            ByteBuffer frame = ByteBuffer.allocate(frameLength);
            // The slice starts at the frame and its limit cuts it to the frame's length, so put
            // copies exactly one frame.
            ByteBuffer slice = all.slice();
            ((Buffer) slice).limit(frameLength);
            frame.put(slice);
            ((Buffer) frame).flip();
            ((Buffer) all).position(all.position() + frameLength);
            decodedBuffers.add(frame);
        }
        // What is left starts at the first unconsumed byte, so on the next call remaining() counts
        // only the tail.
        pending = all;
        // Also true while frames from an earlier call have not yet been cleared.
        return !decodedBuffers.isEmpty();
    }

    public List<ByteBuffer> getDecodedBuffers() {
        return decodedBuffers;
    }

    public void clearDecodedBuffers() {
        decodedBuffers.clear();
    }
}
