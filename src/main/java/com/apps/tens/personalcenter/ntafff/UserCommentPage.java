/*
 * Models a user's comment page: a user profile and a list of sections, each holding CommentItem
 * entries along with a title, a schema and an empty_text value. CommentItem is also the element
 * type of CommentList, so a change to its keys affects both responses. Most fields start non-null,
 * and the @NonNull marks are not checked at runtime.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class UserCommentPage {
    /**
     * Fully qualified type from another package; it starts as a new instance, so it is non-null
     * when user is absent.
     */
    @JSONField(name = "user")
    public com.apps.tens.fihat.user.UserProfile user = new com.apps.tens.fihat.user.UserProfile();
    @JSONField(name = "content")
    @NonNull
    public ArrayList<CommentSection> content = new ArrayList<>();

    public static class CommentSection {
        @JSONField(name = "type")
        public int type;
        // The server sends this key spelled "titile".
        @JSONField(name = "titile")
        @NonNull
        public String title = "";
        /**
         * Read from is_more; 0 when absent.
         */
        @JSONField(name = "is_more")
        public int isMore;
        @JSONField(name = "schema")
        @NonNull
        public String schema = "";
        @JSONField(name = "empty_text")
        @NonNull
        public String emptyText = "";
        @JSONField(name = "list")
        @NonNull
        public ArrayList<CommentItem> list = new ArrayList<>();
    }

    public static class CommentItem {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "score")
        public float score;
        @JSONField(name = "content")
        @NonNull
        public String content = "";
        @JSONField(name = "reply_content")
        @NonNull
        public String replyContent = "";
        /**
         * Read as an int, while a text form is read separately into timeStr from time_str.
         */
        @JSONField(name = "add_time")
        public int addTime;
        /**
         * zan_num and cai_num map to upvoteNum and downvoteNum, and zan, cai and zan_show map to
         * upvote, downvote and upvoteShow.
         */
        @JSONField(name = "zan_num")
        public int upvoteNum;
        @JSONField(name = "cai_num")
        public int downvoteNum;
        @JSONField(name = "his_score_str")
        @NonNull
        public String hisScoreStr = "";
        @JSONField(name = "reply_num")
        public int replyNum;
        @JSONField(name = "self_other")
        public int selfOther;
        @JSONField(name = "is_essence")
        public int essence;
        @JSONField(name = "zan")
        public int upvote;
        @JSONField(name = "cai")
        public int downvote;
        @JSONField(name = "zan_show")
        public int upvoteShow;
        @JSONField(name = "time_str")
        @NonNull
        public String timeStr = "";
        /**
         * The explicit 0 equals the int default.
         */
        @JSONField(name = "update")
        public int update = 0;
        /**
         * An int here, whereas ReadingRecord keeps novel_id as a string and
         * NovelRecordPage.RecordItem as a long.
         */
        @JSONField(name = "novel_id")
        public int novelId;
        @JSONField(name = "novel_name")
        @NonNull
        public String novelName = "";
        @JSONField(name = "author")
        @NonNull
        public String author = "";
        @JSONField(name = "pic")
        @NonNull
        public String pic = "";
        @JSONField(name = "novel_schema")
        @NonNull
        public String novelSchema = "";
        @JSONField(name = "comment_schema")
        @NonNull
        public String commentSchema = "";
        @JSONField(name = "reward")
        public int reward;
        @JSONField(name = "style")
        @NonNull
        public String style = "";
        @JSONField(name = "tmp_style")
        public String tmpStyle = "";
        @JSONField(name = "chapter_name")
        @NonNull
        public String chapterName = "";
    }

}
