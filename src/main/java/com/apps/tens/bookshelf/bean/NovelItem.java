/*
 * One novel entry on the bookshelf, filled by fastjson from snake_case keys, except "dailyFree",
 * which is matched exactly as written. Its strings start empty and its counters start at zero.
 */
package com.apps.tens.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NovelItem implements Serializable {
    @JSONField(name = "novel_id")
    public long novelId;

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "dailyFree")
    public String dailyFree = "";

    @JSONField(name = "link")
    public String link = "";

    @JSONField(name = "last_read_paragraph_title")
    public String lastReadParagraphTitle = "";

    /**
     * There is no initializer, but as an int field it still starts at 0 when the key is missing.
     */
    @JSONField(name = "last_read_order_num")
    public int lastReadOrderNum;

    @JSONField(name = "update")
    public int update = 0;

    @JSONField(name = "recommend")
    public int recommend = 0;
}
