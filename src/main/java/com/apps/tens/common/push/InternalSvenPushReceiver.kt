/*
 * Watches for in-app push channel messages, which arrive as a Bundle holding a channel type and a
 * protobuf message. Only silent pushes whose extra data carries a non-empty jump URL have any
 * effect: that URL is routed from the activity currently on top of ActivityStack through
 * PushRouter.dispatchPush. Every other channel type is ignored.
 */
package com.apps.tens.common.push

import android.os.Bundle
import com.apps.tens.common.ActivityStack
import com.squareup.wire.Message
import platform.push.protobuf.im.common.ChannelType
import platform.push.protobuf.im.common.PushMessage
import java.util.Observable
import java.util.Observer

class InternalSvenPushReceiver : Observer {
    override fun update(observable: Observable?, data: Any?) {
        // The data is cast without a check, so any update that does not carry a Bundle throws a
        // ClassCastException.
        val bundle = data as Bundle
        val channelType = bundle.getSerializable("bundle_channel_type") as ChannelType?
        val channelMsg = bundle.getSerializable("bundle_channel_msg") as Message<*, *>?
        if (channelType == null) return
        when (channelType) {

            ChannelType.SILENT_PUSH -> if (channelMsg != null) {
                val pushMessage = channelMsg as PushMessage?
                val jmpUrl = pushMessage!!.extra?.jump
                // A null or empty jump URL ends the call here, before any activity lookup is done.
                if (jmpUrl == null || jmpUrl.length == 0) return
                val activity = ActivityStack.getTopActivity()
                // When no activity is on the stack, the push is dropped and never queued.
                if (activity != null) {
                    PushRouter.dispatchPush(activity, pushMessage.extra?.jump,null,true)
                }
            }
            else -> {}
        }
    }
}
