/*
 * Data model for one read-through recommendation response, mapped from JSON by fastjson through
 * the JSONField names. The adapter reads isDone and openRemind for its header and renders
 * recommend as a list of Sections, each holding Books.
 */
package com.apps.tens.readthrough;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.ShareContent;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadThroughRecommendation implements Serializable {

    /**
     * The -1 default, kept when is_done is absent, matches neither listed value, so the adapter
     * shows a blank header.
     */
    @JSONField(name = "is_done")
    public int isDone = -1;  /////  0未完本，1完本
    @JSONField(name = "user_read_str")
    public String userReadStr = "";
    @JSONField(name = "read_time")
    public String readTime = "";
    @JSONField(name = "pop_info")
    public PopInfo popInfo;
    /**
     * Only the value 1 turns the flag on when the adapter builds the unfinished header.
     */
    @JSONField(name = "open_remind")
    public int openRemind;
    @JSONField(name = "share")
    public ShareContent share = new ShareContent();
    /**
     * The adapter's bind filters this list in place, keeping only the section types it knows.
     */
    @JSONField(name = "recommend")
    public ArrayList<Section> recommend = new ArrayList<>();

    /**
     * The nested classes are Serializable too, since Java serialization of the outer object fails
     * on any non-null field that is not.
     */
    public static class PopInfo implements Serializable {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "cover")
        public String cover;
        @JSONField(name = "is_done")
        public String isDone;
        @JSONField(name = "abs")
        public String abs;
        @JSONField(name = "link")
        public String link;
        @JSONField(name = "remaining_sum")
        public String remainingSum;
    }

    public static class Section implements Serializable {
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "more_reason")
        public String moreReason;
        @JSONField(name = "shuku_schema")
        public String shukuSchema;
        /**
         * Must equal one of the adapter's sectionTypes strings, or the adapter drops the section.
         */
        @JSONField(name = "type")
        public String type = "";
        @JSONField(name = "list")
        public ArrayList<Book> books = new ArrayList<>();
    }

    public static class Book implements Serializable {
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "author_name")
        public String authorName = "";
        /**
         * Only the value 1 shows the update badge in horizontal rows.
         */
        @JSONField(name = "update")
        public int update;
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "reason")
        public String reason = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "tag_name")
        public String tagName = "";
        @JSONField(name = "summary")
        public String summary = "";
        /**
         * Shown with a strike-through as the old price in todayFree rows.
         */
        @JSONField(name = "egold")
        public String egold = "";
    }

}
