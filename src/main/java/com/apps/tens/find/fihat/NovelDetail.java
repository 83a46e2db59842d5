/*
 * Groups three sub-objects for one book response: packet state, book name and cover, and author
 * data. Each sub-object is created up front, so an absent key still leaves an empty instance
 * instead of null. None of these four classes implements Serializable.
 */
package com.apps.tens.find.fihat;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 红包、书籍及作者信息实体类
 */
public class NovelDetail {

    public static class PacketInfo {
        /**
         * The two status fields are raw ints. num arrives as a string, so any arithmetic on it
         * needs parsing first.
         */
        @JSONField(name = "packet_status")
        public int packetStatus;
        @JSONField(name = "my_status")
        public int myStatus;
        @JSONField(name = "num")
        public String num = "";
        @JSONField(name = "unit")
        public String unit = "";
        @JSONField(name = "ext")
        public String ext = "";
        @JSONField(name = "info")
        public String info = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "schema_title")
        public String schemaTitle = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class NovelInfo {
        @JSONField(name = "novel_name")
        public String novelName = "";
        /**
         * The JSON key pic fills novelPic.
         */
        @JSONField(name = "pic")
        public String novelPic = "";
    }

    public static class AuthorInfo {
        @JSONField(name = "author_name")
        public String authorName = "";
        @JSONField(name = "author_desc")
        public String authorDesc = "";
        @JSONField(name = "author_pic")
        public String authorPic = "";
    }

    @JSONField(name = "packet_info")
    public PacketInfo packetInfo = new PacketInfo();
    @JSONField(name = "novel_info")
    public NovelInfo novelInfo = new NovelInfo();
    @JSONField(name = "author_info")
    public AuthorInfo authorInfo = new AuthorInfo();
}
