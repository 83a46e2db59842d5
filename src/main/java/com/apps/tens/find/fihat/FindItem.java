/*
 * Models one entry as fastjson maps it. It has a type string, header fields, and four lists of
 * nested shapes: banners with sized pictures, comment entries, novels and dup items. Every nested
 * class is Serializable and the lists are ArrayLists, so a whole entry can travel through Java
 * serialization. Each list starts empty, so an absent key yields an empty list rather than null.
 */
package com.apps.tens.find.fihat;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class FindItem implements Serializable {
    /**
     * A picture URL with its w and h read as floats; both stay 0 when the keys are absent, so any
     * ratio built from them needs a zero check.
     */
    public static class ImageSize implements Serializable {
        @JSONField(name = "w")
        public float width;
        @JSONField(name = "h")
        public float height;
        @JSONField(name = "url")
        public String url = "";
    }

    public static class BannerItem implements Serializable {
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "reddot_time")
        public long redDotTime;
        /**
         * Pre-built so that pic is never null when the key is absent.
         */
        @JSONField(name = "pic")
        public ImageSize pic = new ImageSize();
    }

    /**
     * A comment shape used inside entries. Unlike CommentItem, its id, userid and novel_id arrive
     * as strings.
     */
    public static class CommentEntry implements Serializable {
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "userid")
        public String userId = "";
        @JSONField(name = "zan_num")
        public int zanNum;
        @JSONField(name = "user_name")
        public String userName = "";
        @JSONField(name = "user_level")
        public int userLevel;
        @JSONField(name = "headimgurl")
        public String headImgUrl = "";
        @JSONField(name = "score")
        public float score;
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "reply_num")
        public int replyNum;
        @JSONField(name = "schema")
        public String schema = "";

        /**
         * Two entries are equal when their id strings match, whatever their other fields hold. So
         * contains, indexOf and remove on commentList match by id: an entry with id "7" and
         * different text still finds the stored entry with id "7". The argument must be a non-null
         * CommentEntry, since it is cast and read without a check.
         */
        @Override
        public boolean equals(Object obj) {
            return id.equals(((CommentEntry) obj).id) ? true : false;
        }
    }

    public static class NovelItem implements Serializable {
        @JSONField(name = "is_done")
        public String isDone = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "is_done_desc")
        public String isDoneDesc = "";
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
    }

    public static class DupItem implements Serializable {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "pic")
        public String pic = "";
    }

    /**
     * The entry's type tag is kept as a string here, while DupItem carries its type as an int.
     */
    @JSONField(name = "type")
    public String type = "";
    @JSONField(name = "icon")
    public String icon = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "desc")
    public String desc = "";
    @JSONField(name = "id")
    public String id = "";
    @JSONField(name = "list")
    public ArrayList<BannerItem> list = new ArrayList<>();
    @JSONField(name = "comment_list")
    public ArrayList<CommentEntry> commentList = new ArrayList<>();
    @JSONField(name = "reddot_time")
    public long redDotTime;
    @JSONField(name = "novel_list")
    public ArrayList<NovelItem> novelList = new ArrayList<>();
    @JSONField(name = "dup_list")
    public ArrayList<DupItem> dupList = new ArrayList<>();
}
