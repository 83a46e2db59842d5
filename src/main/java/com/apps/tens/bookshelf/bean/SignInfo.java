/*
 * Sign-in state parsed by fastjson: whether the user has signed in, gold counts, a running sign
 * count, optional share data and a jump link.
 */
package com.apps.tens.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SignInfo implements Serializable {
    @JSONField(name = "is_sign")
    public boolean isSign; // 是否已签到

    @JSONField(name = "egold")
    public int egold;

    @JSONField(name = "sign_egold")
    public int signEgold;

    @JSONField(name = "sum_sign")
    public int sumSign;

    /**
     * share has no initializer and so starts null, unlike the string fields. Check it before
     * reading any ShareInfo field.
     */
    @JSONField(name = "share")
    public ShareInfo share;

    // 跳转链接
    @JSONField(name = "schema")
    public String schema = "";

    /**
     * Holds the share title, description, link and picture; each starts as an empty string.
     */
    public static class ShareInfo {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "pic")
        public String pic = "";
    }
}
