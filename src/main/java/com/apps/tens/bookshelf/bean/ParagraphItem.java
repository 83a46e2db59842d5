/*
 * One chapter-level record of a novel as parsed by fastjson. It carries the novel's id, name,
 * picture, author and type alongside the chapter's own ids, order number, title and completion
 * flag.
 */
package com.apps.tens.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ParagraphItem implements Serializable {
    @JSONField(name = "id")
    public long id;

    @JSONField(name = "novel_id")
    public long novelId;

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "tag_name")
    public String tagName = "";

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "update")
    public int update = 0;

    /**
     * The record has three separate id keys: id, novel_id and paragraph_id. Nothing here relates
     * them to one another.
     */
    @JSONField(name = "paragraph_id")
    public long paragraphId;

    @JSONField(name = "order_num")
    public int orderNum;

    /**
     * Unlike every other string in this class, isDone has no initializer, so it is null rather
     * than empty when the key is absent.
     */
    @JSONField(name = "is_done")
    public String isDone;

    @JSONField(name = "link")
    public String link = "";

    @JSONField(name = "novel_type")
    public int novelType = 0;

    @JSONField(name = "paragraph_num")
    public int paragraphNum;

    @JSONField(name = "author_name")
    public String authorName = "";
}
