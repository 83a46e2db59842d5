/*
 * Growable big-endian byte buffer used to build and read frames: each write method first makes
 * room, swapping the inner ByteBuffer for a larger copy when needed, and flip switches from
 * writing to reading. Writes assume write mode (limit at capacity); reads run from position to
 * limit and throw BufferUnderflowException when too few bytes remain.
 */
package platform.push.network.data;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A ByteBuffer that grows as it is written. Written bytes become readable after flip().
 */
public class DataBuffer {

    /**
     * Replaced on every growth, so a ByteBuffer taken from getOrignalBuffer before a write that
     * grows it does not see later bytes.
     */
    private ByteBuffer buffer;

    public DataBuffer() {
        this(64);
    }

    public DataBuffer(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    /** Reads from the given buffer, from its position to its limit. */
    public DataBuffer(ByteBuffer buffer) {
        // No copy is made: reads here move the given buffer's own position.
        this.buffer = buffer;
    }

    public ByteBuffer getOrignalBuffer() {
        return buffer;
    }

    public void flip() {
        ((Buffer) buffer).flip();
    }

    public int readableBytes() {
        return buffer.remaining();
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    public void writeByte(int value) {
        ensureWritable(1);
        buffer.put((byte) value);
    }

    public void writeShort(int value) {
        ensureWritable(2);
        buffer.putShort((short) value);
    }

    public void writeInt(int value) {
        ensureWritable(4);
        buffer.putInt(value);
    }

    public void writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        buffer.put(bytes);
    }

    /** Writes the readable bytes of the other buffer. */
    public void writeDataBuffer(DataBuffer other) {
        ensureWritable(other.readableBytes());
        // Copying moves the other buffer's position to its limit, so its readable bytes are
        // consumed by this call.
        buffer.put(other.buffer);
    }

    /**
     * Growth doubles the capacity, or takes just enough if doubling falls short: at capacity 64
     * and position 60, writing 8 bytes allocates max(128, 68) = 128 and copies the 60 bytes
     * already written.
     */
    private void ensureWritable(int length) {
        if (buffer.remaining() >= length) {
            return;
        }
        ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + length));
        ((Buffer) buffer).flip();
        bigger.put(buffer);
        buffer = bigger;
    }
}
