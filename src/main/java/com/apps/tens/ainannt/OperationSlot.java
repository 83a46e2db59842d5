/*
 * An operation slot: an on/off switch, a location, a title, a template number and a list of
 * SlotItem entries with names, covers, counts, author, link, tags, summaries and descriptions.
 * layoutVersion and SlotItem.score carry no JSON name annotation, unlike the other fields.
 * SlotItem.isDone starts null, while its other strings start empty.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationSlot implements Serializable {

    @JSONField(name = "switch_on")
    public boolean switchOn;

    @JSONField(name = "loc")
    public int loc;

    //	运营位标题
    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "template")
    public int template;

    @JSONField(name = "items")
    public ArrayList<SlotItem> items = new ArrayList<>();

    /**
     * Defaults to 1, not 0, and no JSON key is named for it.
     */
    public int layoutVersion = 1;



    /**
     * A non-static inner class, so every SlotItem holds a hidden reference to an enclosing
     * OperationSlot. Java serialization of an item therefore writes that slot too, which works
     * because OperationSlot is Serializable.
     */
    public class SlotItem implements Serializable {
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "cover")
        public String cover = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "description")
        public String description = "";

        @JSONField(name = "is_done")
        public String isDone;

        @JSONField(name = "book_num")
        public String bookNum = "";

        //        围观人数
        @JSONField(name = "visit_num")
        public String visitNum = "";

        //        作者名字
        @JSONField(name = "author")
        public String author = "";

         //         跳转地址
        @JSONField(name = "link")
        public String link = "";

        //        标签名称
        @JSONField(name = "tag_name")
        public String tagName = "";

        //        标签描述
        @JSONField(name = "tag")
        public String tag = "";

        //        简介
        @JSONField(name = "abs")
        public String abstractText = "";

        //        简介
        @JSONField(name = "summary")
        public String summary = "";

        @JSONField(name = "reason")
        public String reason = "";

        //        描述
        @JSONField(name = "desc")
        public String shortDesc = "";

        public String score = "";
    }

}
