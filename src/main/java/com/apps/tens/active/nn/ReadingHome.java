/*
 * Maps a reading home JSON payload onto fields through fastjson key names: a counter, toast and
 * listen texts, rows of read programs, one button, a regulation text and recommended books. Every
 * string, list and nested object starts non-null (an empty string, an empty list or a fresh
 * ButtonInfo), so a response that lacks a key still leaves usable values behind. The three nested
 * static classes are the element types of the two lists and the type of the button.
 */
package com.apps.tens.active.nn;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ReadingHome {
    @JSONField(name = "myreading")
    public int myReading;

    @JSONField(name = "toast")
    public String toast = "";

    @JSONField(name = "listen_text")
    public String listenText = "";

    @JSONField(name = "read_program")
    @NonNull
    public ArrayList<ReadProgramItem> readPrograms = new ArrayList<>();

    @JSONField(name = "btn")
    @NonNull
    public ButtonInfo btn = new ButtonInfo();

    @JSONField(name = "regulation")
    @NonNull
    public String regulation = "";

    @JSONField(name = "rec_book")
    @NonNull
    public ArrayList<BookItem> recBooks = new ArrayList<>();

    /**
     * Row of read_program. The num, char and duration values arrive as strings rather than
     * numbers, and kind and status stay 0 when their keys are absent.
     */
    public static class ReadProgramItem {
        @JSONField(name = "kind")
        public int kind;

        @JSONField(name = "text_num")
        @NonNull
        public String textNum = "";

        @JSONField(name = "text_char")
        @NonNull
        public String textChar = "";

        @JSONField(name = "text_duration")
        @NonNull
        public String textDuration = "";

        @JSONField(name = "status")
        public int status;
    }

    public static class ButtonInfo {
        @JSONField(name = "text")
        @NonNull
        public String text = "";

        @JSONField(name = "status")
        public int status;
    }

    public static class BookItem {
        @JSONField(name = "pic")
        @NonNull
        public String pic = "";

        @JSONField(name = "novel_name")
        @NonNull
        public String novelName = "";

        @JSONField(name = "tag_name")
        @NonNull
        public String tagName = "";

        @JSONField(name = "author_name")
        @NonNull
        public String authorName = "";

        @JSONField(name = "summary")
        @NonNull
        public String summary = "";

        @JSONField(name = "novel_id")
        public int novelId;

        @JSONField(name = "schema")
        @NonNull
        public String schema = "";
    }
}
