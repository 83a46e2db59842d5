/*
 * Gives each push message type a name and turns a name plus encoded bytes back into a message. The
 * name is the class's simple name, and decoding looks that name up in a fixed table of Wire
 * adapters, so getProtoName on the sending side and getProtoLite on the receiving side agree only
 * for the seven types registered here.
 */
package platform.push.network.data;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

import platform.push.protobuf.im.connect.ConnectRequest;
import platform.push.protobuf.im.connect.ConnectResponse;
import platform.push.protobuf.im.connect.HeartBeatRequest;
import platform.push.protobuf.im.connect.HeartBeatResponse;
import platform.push.protobuf.im.connect.NotifyMessageRequest;
import platform.push.protobuf.im.connect.NotifyMessageResponse;
import platform.push.protobuf.im.connect.ReConnectRequest;

/**
 * The name a Msg carries for each message type (its simple class name), and decoding by it.
 */
public class ProtoMapper {

    /**
     * Keys must equal the simple names getProtoName returns; a type missing here can still be
     * named but never decoded. Filled once in the static block and only read after.
     */
    private static final Map<String, ProtoAdapter<? extends Message>> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put("ConnectRequest", ConnectRequest.ADAPTER);
        ADAPTERS.put("ConnectResponse", ConnectResponse.ADAPTER);
        ADAPTERS.put("HeartBeatRequest", HeartBeatRequest.ADAPTER);
        ADAPTERS.put("HeartBeatResponse", HeartBeatResponse.ADAPTER);
        ADAPTERS.put("NotifyMessageRequest", NotifyMessageRequest.ADAPTER);
        ADAPTERS.put("NotifyMessageResponse", NotifyMessageResponse.ADAPTER);
        ADAPTERS.put("ReConnectRequest", ReConnectRequest.ADAPTER);
    }

    /**
     * Only the simple name is used, so two message classes of the same name in different packages
     * would map to one entry.
     */
    public static String getProtoName(Message message) {
        return message.getClass().getSimpleName();
    }

    /**
     * Returns null for an unknown name or content that does not decode.
     */
    public static Message getProtoLite(String name, ByteString content) {
        ProtoAdapter<? extends Message> adapter = name == null ? null : ADAPTERS.get(name);
        // A null name, an unknown name or null content all give null without any decode attempt.
        if (adapter == null || content == null) {
            return null;
        }
        try {
            // Wire parses the bytes with the adapter's schema; malformed input throws IOException.
            return adapter.decode(content);
        } catch (IOException e) {
            // The caller sees the same null for an unknown name and for bytes that fail to parse.
            return null;
        }
    }
}
