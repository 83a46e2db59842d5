/*
 * Holds the find page payload: optional share data, a comment list, reply-remind info and an id
 * string.
 */
package com.apps.tens.find.fihat;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.ShareContent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  发现页信息实体类
 */
public class FindInfo implements Serializable {

    //分享信息
    @JSONField(name = "share")
    public ShareContent share;

    //评论列表
    @NonNull
    @JSONField(name = "list")
    public ArrayList<CommentItem> list = new ArrayList<CommentItem>();

    /**
     * Starts as an empty ReplyRemindInfo, so an absent key still leaves latestUserImgurl readable
     * as an empty string.
     */
    @JSONField(name = "reply_comment_remind_info")
    public ReplyRemindInfo replyCommentRemindInfo = new ReplyRemindInfo();

    @JSONField(name = "find_id")
    public String findId = "";
    
    public static class ReplyRemindInfo implements Serializable {
        @JSONField(name = "latest_user_imgurl")
        public String latestUserImgurl = "";
    }
}
