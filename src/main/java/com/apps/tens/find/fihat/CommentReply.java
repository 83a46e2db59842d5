/*
 * Holds one reply entry as fastjson maps it: user name, comment text, link strings, a novel
 * picture and a role, with empty-string defaults for absent keys.
 */
package com.apps.tens.find.fihat;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommentReply implements Serializable {
    @JSONField(name = "user_name")
    @NonNull
    public String userName = "";
    @JSONField(name = "user_schema")
    @NonNull
    public String userSchema = "";
    @JSONField(name = "content")
    @NonNull
    public String content = "";
    @JSONField(name = "comment_schema")
    @NonNull
    public String commentSchema = "";
    @JSONField(name = "novel_pic")
    @NonNull
    public String novelPic = "";
    /**
     * This is a long, while CommentItem reads the same add_time key into an int, so large values
     * fit here that would not fit there.
     */
    @JSONField(name = "add_time")
    public long addTime;
    @JSONField(name = "role")
    public String role = "";
}
