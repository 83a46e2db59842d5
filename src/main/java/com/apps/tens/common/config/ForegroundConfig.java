package com.apps.tens.common.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of /config/foreground. setting starts non-null, so a missing key leaves an empty value.
 * It carries the server's red dots too (ChannelPop.reddots), which CommonAgent applies.
 */
public class ForegroundConfig extends ChannelPop implements Serializable {
    @JSONField(name = "setting")
    public Setting setting = new Setting();

    public static class Setting implements Serializable {
        @JSONField(name = "value")
        public String value = "";
    }
}
