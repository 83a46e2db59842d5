/*
 * fastjson maps the setting object's value field into this class; being Serializable, it can be
 * stored or passed along as a whole.
 */
package com.apps.tens.common.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of /config/foreground. setting starts non-null, so a missing key leaves an empty value.
 */
public class ForegroundConfig implements Serializable {
    @JSONField(name = "setting")
    public Setting setting = new Setting();

    public static class Setting implements Serializable {
        @JSONField(name = "value")
        public String value = "";
    }
}
