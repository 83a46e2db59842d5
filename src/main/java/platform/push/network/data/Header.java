/*
 * Writes and reads the fixed frame header field by field through DataBuffer, in the same order
 * both ways, so decoding a flipped encode() result gives back the same values.
 */
package platform.push.network.data;

/**
 * The 9-byte header before each frame's body on the push connection, big-endian:
 * magic (2 bytes), version (1), flag (2), length of the body (4).
 */
public class Header {

    public static final int HEADER_LENGTH = 9;

    public short magic;
    public byte version;
    public short flag;
    public int length;

    public DataBuffer encode() {
        // Exactly 9 bytes (2+1+2+4), so the writes below never grow the buffer; the result is left
        // in write mode and must be flipped before it is read.
        DataBuffer buffer = new DataBuffer(HEADER_LENGTH);
        buffer.writeShort(magic);
        buffer.writeByte(version);
        buffer.writeShort(flag);
        buffer.writeInt(length);
        return buffer;
    }

    /**
     * Needs 9 readable bytes; with fewer, ByteBuffer throws BufferUnderflowException partway,
     * after the fields already read have changed.
     */
    public void decode(DataBuffer buffer) {
        magic = buffer.readShort();
        version = buffer.readByte();
        flag = buffer.readShort();
        length = buffer.readInt();
    }
}
