/*
 * Models one page of novel records with a next page number and a filter. The filter reuses
 * CouponPage.SortFilter, whose classes are Serializable, and RecordItem is Serializable too, so
 * the whole page stays Serializable.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class NovelRecordPage implements Serializable {
    @JSONField(name = "next_page")
    public int nextPage;

    /**
     * Typed as CouponPage.SortFilter rather than FilterSort below, although both have the same
     * select and list keys; it starts non-null.
     */
    @JSONField(name = "filter_list")
    public CouponPage.SortFilter filterList = new CouponPage.SortFilter();

    /**
     * No initializer, so it is null when list is absent.
     */
    @JSONField(name = "list")
    public ArrayList<RecordItem> list;

    public static class FilterOption implements Serializable {
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "value")
        public String value = "";
    }

    /**
     * Has the same fields and keys as CouponPage.SortFilter.
     */
    public static class FilterSort implements Serializable {
        @JSONField(name = "select")
        public CouponPage.NameValue select = new CouponPage.NameValue();
        @JSONField(name = "list")
        public ArrayList<CouponPage.NameValue> list = new ArrayList<>();
    }

    /**
     * novelName, title, icon, pic and egold have no default and stay null when absent, while
     * textNum, textChar and textTime start empty.
     */
    public static class RecordItem implements Serializable {
        @JSONField(name = "id")
        public long id;
        @JSONField(name = "novel_id")
        public long novelId;
        @JSONField(name = "novel_name")
        public String novelName;
        @JSONField(name = "paragraph_id")
        public long paragraphId;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        @JSONField(name = "text_time")
        public String textTime = "";
        @JSONField(name = "pic")
        public String pic;
        @JSONField(name = "add_time")
        public long addTime;
        /**
         * A String here, whereas CouponPage.CouponItem reads egold as a long.
         */
        @JSONField(name = "egold")
        public String egold;
    }
}
