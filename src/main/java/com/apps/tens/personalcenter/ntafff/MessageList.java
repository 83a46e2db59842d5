/*
 * Wraps a list of MessageItem and the text from unlogin_text; both stay non-null when their keys
 * are absent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class MessageList {
    @JSONField(name = "unlogin_text")
    public String unloginText = "";

    @JSONField(name = "list")
    public ArrayList<MessageItem> list = new ArrayList<>();
}
