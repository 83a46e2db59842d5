package com.apps.tens.find.fihat;

import androidx.annotation.tiig;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommentReply implements Serializable {
    @JSONField(name = "user_name")
    @tiig
    public String userName = "";
    @JSONField(name = "user_schema")
    @tiig
    public String userSchema = "";
    @JSONField(name = "content")
    @tiig
    public String content = "";
    @JSONField(name = "comment_schema")
    @tiig
    public String commentSchema = "";
    @JSONField(name = "novel_pic")
    @tiig
    public String novelPic = "";
    /**
     * A long here, while CommentItem keeps add_time as an int.
     */
    @JSONField(name = "add_time")
    public long addTime;
    /**
     * Kept as a plain string, unlike the annotated fields above.
     */
    @JSONField(name = "role")
    public String role = "";
}
