/*
 * Public fields only. msg has Wire's Message base type, so receivers must check its subclass
 * before use.
 */
package platform.push.event;

import com.squareup.wire.Message;

import platform.push.protobuf.im.common.ChannelType;

/**
 * A message the push server delivered: its id, channel and decoded payload
 * (RollNewsMessage or PushMessage; null when the payload did not decode).
 */
public class MsgEvent {
    public long messageId;
    public ChannelType type;
    public Message msg;
}
