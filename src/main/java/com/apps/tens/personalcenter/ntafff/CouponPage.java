/*
 * Models one page of coupons together with the sort choices sent with it. SortFilter holds the
 * current NameValue choice and the list of all choices. Every class here is Serializable, so a
 * whole page can be serialized as one object graph. NovelRecordPage reuses SortFilter and
 * NameValue for its own filter.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponPage implements Serializable {
    @JSONField(name = "sort_list")
    public SortFilter sortList = new SortFilter();

    /**
     * Stays 0 when next_page is absent, since an int field has no other default.
     */
    @JSONField(name = "next_page")
    public int nextPage;

    /**
     * Unlike the other collections in this file it has no initializer, so it is null when list is
     * absent and must be checked before iterating.
     */
    @JSONField(name = "list")
    public ArrayList<CouponItem> list;

    public static class CouponItem implements Serializable {
        @JSONField(name = "id")
        public long id;
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "text")
        public String text = "";
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        @JSONField(name = "expire_info")
        public String expireInfo = "";
        @JSONField(name = "will_expire")
        public String willExpire = "";
        @JSONField(name = "schema")
        public String schema = "";
        /**
         * egold and money are longs here, 0 when absent, while NovelRecordPage.RecordItem reads
         * egold as a String.
         */
        @JSONField(name = "egold")
        public long egold;
        @JSONField(name = "money")
        public long money;
        /**
         * The only String field in CouponItem without a default, so it stays null rather than
         * empty when symbol is absent.
         */
        @JSONField(name = "symbol")
        public String symbol;
        @JSONField(name = "time")
        public long time;
    }

    /**
     * Name and value pair; both stay empty strings when their keys are absent.
     */
    public static class NameValue implements Serializable {
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "value")
        public String value = "";
    }

    public static class SortFilter implements Serializable {
        @JSONField(name = "select")
        public NameValue select = new NameValue();
        @JSONField(name = "list")
        public ArrayList<NameValue> list = new ArrayList<>();

    }
}
