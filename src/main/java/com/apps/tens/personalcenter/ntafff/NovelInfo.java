/*
 * Describes a novel with picture, name, author, a read count and a schema. The read count is read
 * from mashow_read_num, and every string starts empty.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class NovelInfo {
    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "author")
    public String author = "";
    @JSONField(name = "mashow_read_num")
    public long readNum;
    @JSONField(name = "novel_schema")
    public String novelSchema = "";
}
