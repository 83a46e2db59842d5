/*
 * Models one message entry. Every string field starts empty, and ctime is read as a long that
 * stays 0 when absent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageItem {
    @JSONField(name = "content")
    public String content = "";

    @JSONField(name = "ctime")
    public long createTime;

    @JSONField(name = "message_id")
    public String messageId = "";
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "user_home_schema")
    public String userHomeSchema = "";
}
