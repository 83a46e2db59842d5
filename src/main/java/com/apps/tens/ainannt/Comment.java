/*
 * A single user comment or reply parsed from JSON: author details, content, timestamps, vote
 * counts, essence and top flags, score and role. Replies nest as further Comment objects in
 * replys, which stays null until the JSON supplies it, so reply lists need a null check. novelInfo
 * uses this package's NovelInfo, whose hotComments list holds Comment objects again, so the two
 * types can nest inside each other. Both are Serializable, which Java serialization needs for such
 * a graph.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    @JSONField(name = "reward")
    public int reward;

    @JSONField(name = "lv_level")
    public int lvLevel;

    @JSONField(name="add_time")
    public long addTime;

    @JSONField(name="time_str")
    public String timeStr;

    @JSONField(name = "reply_user_name")
    public String replyUserName;

    @JSONField(name="zan")
    public int zan;

    /**
     * Key cai maps to disagree and cai_num to disagreeNum, while zan and zan_num keep their key
     * names.
     */
    @JSONField(name="cai")
    public int disagree;

    @JSONField(name="cai_num")
    public int disagreeNum;

    @JSONField(name="zan_num")
    public int zanNum;

    @JSONField(name="id")
    public String  id  = "";

    @JSONField(name="novel_id")
    public String  novelId  = "";

    @JSONField(name="user_name")
    public String  userName;

    @JSONField(name="headimgurl")
    public String headImgUrl;

    @JSONField(name="content")
    public String content = "";

    @JSONField(name = "comment_schema")
    public String commentSchema = "";

    @JSONField(name = "is_essence")
    public int isEssence;

    @JSONField(name = "is_top")
    public int isTop;

    @JSONField(name = "score")
    public float score;

    @JSONField(name="user_level")
    public int userLevel;

    @JSONField(name = "role")
    public int role;

    @JSONField(name = "user_schema")
    public String userSchema = "";

    @JSONField(name="last_reply_time")
    public String lastReplyTime = "";

    @JSONField(name = "parent_cid")
    public String parentCid;

    @JSONField(name="replys")
    public ArrayList<Comment> replys = null;

    @JSONField(name = "reply_num")
    public int replyNum;

    @JSONField(name = "userid")
    public String userId;

    @JSONField(name = "novel_info")
    public NovelInfo novelInfo;
}
