/*
 * Groups one comment thread: the parent comment, its replies, the novel it belongs to and share
 * data, each read from its own JSON key.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CommentDetail {
    /**
     * Fully qualified because this package has its own ShareContent class with different fields;
     * with no initializer it stays null when share is absent.
     */
    @JSONField(name = "share")
    public com.apps.tens.ainannt.ShareContent share;
    @JSONField(name = "novel_info")
    public NovelInfo novelInfo = new NovelInfo();
    @JSONField(name = "parent_com")
    @NonNull
    public com.apps.tens.ainannt.Comment parentComment = new com.apps.tens.ainannt.Comment();
    @JSONField(name = "reply_list")
    @NonNull
    public ArrayList<com.apps.tens.ainannt.Comment> replyList = new ArrayList<>();
}
