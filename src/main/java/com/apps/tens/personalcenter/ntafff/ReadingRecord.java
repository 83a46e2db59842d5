/*
 * Describes one reading record. The ids, including paragraph_id and novel_id, are strings here,
 * unlike the long ids in NovelRecordPage.RecordItem.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class ReadingRecord {
    @JSONField(name = "id")
    public String id = "";
    @JSONField(name = "paragraph_id")
    public String paragraphId = "";
    @JSONField(name = "novel_id")
    public String novelId = "";
    /**
     * The only numeric field; the explicit 0 equals the int default.
     */
    @JSONField(name = "order_num")
    public int orderNum = 0;
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "tag_name")
    public String tagName = "";
    /**
     * Kept as a string, not a boolean, so it is read by comparing its text.
     */
    @JSONField(name = "is_done")
    public String isDone = "";
    @JSONField(name = "title")
    public String title = "";
}
