/*
 * One book from the search and realtime-suggestion endpoints, mapped from snake_case JSON keys;
 * any absent key stays null. The novelId of the last shown item is the paging cursor.
 */
package com.apps.tens.search;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchBookItem {
    @JSONField(name = "novel_id")
    public String novelId;

    @JSONField(name = "schema")
    public String schema;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "novel_name")
    public String novelName;

    @JSONField(name = "author_name")
    public String authorName;

    @JSONField(name = "pic")
    public String pic;

    @JSONField(name = "is_done")
    public String isDone;

    @JSONField(name = "tag_name")
    public String tagName;

    @JSONField(name = "summary")
    public String summary;

}
