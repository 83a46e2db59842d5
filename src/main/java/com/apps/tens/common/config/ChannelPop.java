/*
 * Extends PopBase with a list of RedDot entries and a ChannelSearch text, and maps them through
 * fastjson like the rest of the config.
 */
package com.apps.tens.common.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelPop extends AppConfig.PopBase implements Serializable {

    /**
     * Starts empty; each RedDot carries an id, a long timestamp and an int show_num.
     */
    @JSONField(name = "reddots")
    public ArrayList<RedDot> redDots = new ArrayList<>();

    @JSONField(name = "channel_search")
    public ChannelSearch channelSearch = new ChannelSearch();

    public static class ChannelSearch implements Serializable {

        @JSONField(name = "text")
        public String text = "";
    }

    public static class RedDot implements Serializable {

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "timestamp")
        public long timestamp;

        @JSONField(name = "show_num")
        public int showNum;

    }
}
