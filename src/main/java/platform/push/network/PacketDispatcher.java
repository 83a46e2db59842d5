/*
 * Handles server messages that no pending request was waiting for. A NotifyMessageRequest is
 * decoded by its channel type into a RollNewsMessage or PushMessage and posted on EventBus as a
 * MsgEvent carrying the message id, and a ReConnectRequest tears down both the socket and
 * heartbeat managers.
 */
package platform.push.network;

import de.greenrobot.event.EventBus;

import com.squareup.wire.Message;

import java.io.IOException;

import okio.ByteString;

import platform.push.event.MsgEvent;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.protobuf.im.common.RollNewsMessage;
import platform.push.protobuf.im.connect.NotifyMessageRequest;
import platform.push.protobuf.im.connect.ReConnectRequest;
import platform.push.util.Logger;

public class PacketDispatcher {

    private static Logger logger = Logger.getLogger(PacketDispatcher.class);

    public static void packetDispatch(long sid, Message parseResponse) {
        if (parseResponse instanceof NotifyMessageRequest) {
            NotifyMessageRequest notify = (NotifyMessageRequest) parseResponse;
            ChannelType channel_type = notify.msg.channel_type;
            logger.d("package#packetDispatch %s", channel_type);
            // A notification without a channel type is dropped without an event.
            if (channel_type == null) {
                return;
            }
            Message msg = null;
            switch (channel_type) {
                case ROLL_NEWS:
                    ByteString bytes = notify.msg.data;

                    try {
                        // If decoding fails msg stays null, and the event is still posted with a
                        // null msg.
                        msg = RollNewsMessage.ADAPTER.decode(bytes);
                    } catch (IOException e) {
                        logger.e("packetDispatch# parse RollNewsMessage failed");
                    }

                    MsgEvent rollNewsEvent = new MsgEvent();
                    rollNewsEvent.messageId = sid;
                    rollNewsEvent.type = channel_type;
                    rollNewsEvent.msg = msg;

                    EventBus.getDefault().post(rollNewsEvent);
                    break;
                // Both push types share one decoder; the event's type field tells subscribers
                // which one arrived.
                case PUSH:
                case SILENT_PUSH:
                    bytes = notify.msg.data;
                    try {
                        msg = PushMessage.ADAPTER.decode(bytes);
                    } catch (IOException e) {
                        logger.e("packetDispatch# parse PushMessage failed");
                    }

                    MsgEvent pushEvent = new MsgEvent();
                    pushEvent.messageId = sid;
                    pushEvent.type = channel_type;
                    pushEvent.msg = msg;
                    EventBus.getDefault().post(pushEvent);
                    break;
                default:
                    logger.e("packetDispatch# get wrong channel type:%d", channel_type.getValue());
                    break;
            }


        } else if (parseResponse instanceof ReConnectRequest) {
            //客户端主动断开长连接
            IMSocketManager.instance().onMsgServerDisconn();
            // The heartbeat manager is told too, so both managers see the same disconnect.
            IMHeartBeatManager.instance().onMsgServerDisconn();
        }
    }
}
