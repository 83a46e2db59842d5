/*
 * Maps two pay sections and a hint text from JSON through fastjson. Each PayInfo pairs a title
 * with a list of PayOption rows, and every field starts non-null. Unlike AppConfig, these classes
 * do not implement Serializable.
 */
package com.apps.tens.common.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PayConfig {

    @JSONField(name = "pay_info_1")
    public PayInfo payInfo1 = new PayInfo();

    @JSONField(name = "pay_info_2")
    public PayInfo payInfo2 = new PayInfo();

    @JSONField(name = "hint_text")
    public String hintText = "";

    public static class PayInfo {

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "list")
        public ArrayList<PayOption> list = new ArrayList<>();
    }

    public static class PayOption {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "checked")
        public boolean checked = false;
    }
}
