/*
 * Header for outgoing frames with the fixed magic and version filled in and flag 0; length keeps
 * its default 0 and must be set to the body size before encode.
 */
package platform.push.network.data;

/**
 * The header the client sends: the protocol's magic and version, no flags.
 */
public class DefaultHeader extends Header {

    public static final short MAGIC = 0x5053;
    public static final byte VERSION = 1;

    public DefaultHeader() {
        magic = MAGIC;
        version = VERSION;
        flag = 0;
    }
}
