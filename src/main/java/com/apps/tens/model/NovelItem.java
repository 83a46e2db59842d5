/*
 * Holds one book row as fastjson maps it from server JSON, each annotated field taking the key
 * named in its JSONField. A key absent from the JSON leaves the field's initializer in place.
 * Serializable lets the whole row travel in an Intent or Bundle extra.
 */
package com.apps.tens.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.ChapterPayInfo;

import java.io.Serializable;

/**
 * One book in a list (store channels, category and ranking lists, promotion rows). extraNote and
 * extraTip are set in code from the channel that lists the book; they carry no JSON key.
 */
public class NovelItem implements Serializable {
    @JSONField(name = "novel_name")
    public String title = "";

    @JSONField(name = "author")
    public String author = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "link")
    public String link = "";

    @JSONField(name = "tag_name")
    public String tag = "";

    @JSONField(name = "summary")
    public String summary = "";

    @JSONField(name = "is_done")
    public String isDone = "";

    @JSONField(name = "hint")
    public String hint = "";

    @JSONField(name = "special")
    public String special = "";

    @JSONField(name = "long_comment")
    public String longComment = "";

    /**
     * An int, so it stays 0 when the key is absent.
     */
    @JSONField(name = "future_has_audio")
    public int futureHasAudio;

    /**
     * A nested object parsed from the same response; it stays null when the key is absent.
     */
    @JSONField(name = "newest_paragraph")
    public ChapterPayInfo newestParagraph;

    /**
     * Has no JSONField, so parsing never fills extraNote or extraTip; only code that assigns them
     * does.
     */
    public String extraNote = "";

    public String extraTip = "";
}
