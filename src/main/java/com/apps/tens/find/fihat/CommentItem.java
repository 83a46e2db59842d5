/*
 * Holds one comment row as fastjson maps it from JSON, with user, novel, count and link-string
 * fields. It is Serializable, and every field is a primitive or a String, so the object can pass
 * through Java serialization intact.
 */
package com.apps.tens.find.fihat;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommentItem implements Serializable {
    @JSONField(name = "content")
    @NonNull
    public String content = "";
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "userid")
    public int userId;
    @JSONField(name = "zan_num")
    public int zanNum;
    @JSONField(name = "time_str")
    @NonNull
    public String timeStr = "";
    @JSONField(name = "add_time")
    public int addTime;
    @JSONField(name = "user_name")
    @NonNull
    public String userName = "";
    @JSONField(name = "user_level")
    public int userLevel;
    @JSONField(name = "headimgurl")
    @NonNull
    public String headImgUrl = "";
    @JSONField(name = "zan")
    public int zan;
    @JSONField(name = "style")
    public int style;
    @JSONField(name = "score")
    public float score;
    @JSONField(name = "novel_id")
    public int novelId;
    @JSONField(name = "novel_name")
    @NonNull
    public String novelName = "";
    @JSONField(name = "author")
    @NonNull
    public String author = "";
    @JSONField(name = "reward")
    public int reward;
    @JSONField(name = "mashow_read_num")
    @NonNull
    public long mashowReadNum = 0;
    @JSONField(name = "lv_level")
    public int lvLevel;
    @JSONField(name = "pic")
    @NonNull
    public String pic = "";
    @JSONField(name = "reply_num")
    public int replyNum;
    @JSONField(name = "reply_content")
    @NonNull
    public String replyContent = "";
    @JSONField(name = "cai_num")
    public int caiNum;
    /**
     * Filled from the JSON key cai, so the field name and the key differ. Changing the key string
     * leaves the field at 0 without any error, since unmatched keys are skipped.
     */
    @JSONField(name = "cai")
    public int dislike;
    @JSONField(name = "user_schema")
    @NonNull
    public String userSchema = "";
    @JSONField(name = "novel_schema")
    @NonNull
    public String novelSchema = "";
    @JSONField(name = "is_top")
    public int isTop;
    /**
     * Defaults to -1 rather than 0, so a payload without type can be told apart from one that
     * sends 0.
     */
    @JSONField(name = "type")
    public int type = -1;
    @JSONField(name = "tmpl_type")
    public int tmplType;
    @JSONField(name = "comment_schema")
    @NonNull
    public String commentSchema = "";
    @JSONField(name = "chapter_name")
    public String chapterName = "";
}
