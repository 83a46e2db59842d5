/*
 * Describes one ranked user. rank and income are strings kept as sent, and every string starts
 * empty.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class RankUser {

    @JSONField(name = "rank")
    public String rank = "";
    @JSONField(name = "headimgurl")
    public String headImgUrl = "";
    @JSONField(name = "user_name")
    public String userName = "";
    @JSONField(name = "income")
    public String income = "";

    /**
     * Read from the key self; 0 when absent.
     */
    @JSONField(name = "self")
    public int isSelf;
    @JSONField(name = "user_schema")
    public String userSchema = "";
}
