/*
 * Event payload with a channel id, posted on EventBus when a channel is selected.
 */
package com.apps.tens.essence;

public class ChannelRequest {
    public String id;
}
