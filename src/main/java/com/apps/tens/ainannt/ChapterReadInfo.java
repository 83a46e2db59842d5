/*
 * Holds the per-chapter reading response: neighbouring chapter numbers with their update times,
 * cache and consumption flags, server time, remaining-read text and a set of optional popups.
 * showIcon, redPacket and share start filled and can be read without a null check. dailyPop,
 * bookBuyPop, freePop and recommend start null, so each must be tested before use. showIcon and
 * redPacket reuse ChapterPayInfo's nested types rather than declaring their own. All nested
 * classes are Serializable so the outer object can be written whole by Java serialization.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterReadInfo implements Serializable{

    @JSONField(name = "before_order_num")
    public int beforeOrderNum;

    @JSONField(name = "next_order_num")
    public int nextOrderNum;

    @JSONField(name = "order_num_utime")
    public long orderNumUtime;

    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    @JSONField(name = "clear_cache")
    public int clearCache;

    @JSONField(name = "before_order_num_utime")
    public long beforeOrderNumUtime;

    @JSONField(name = "next_order_num_utime")
    public long nextOrderNumUtime;

   @JSONField(name = "server_time")
    public long serverTime;

    @JSONField(name = "read_residue")
    public String readResidue = "";

    @JSONField(name = "show_icon")
    public com.apps.tens.ainannt.ChapterPayInfo.ShowIcon showIcon = new com.apps.tens.ainannt.ChapterPayInfo.ShowIcon();

    @JSONField(name = "redpacket")
    public com.apps.tens.ainannt.ChapterPayInfo.RedPacketInfo redPacket = new com.apps.tens.ainannt.ChapterPayInfo.RedPacketInfo();

    @JSONField(name = "share")
    public ShareContent share = new ShareContent();

    @JSONField(name = "daily_pop")
    public RulePopup dailyPop = null;

    @JSONField(name = "book_buy_pop")
    public  BookBuyPopup bookBuyPop = null;

    /**
     * Read time the server already counts (ms); ReaderView back-dates the read-plan start by it.
     */
    public long serverReadTime;

    @JSONField(name = "free_pop")
    public PopupBlock freePop = null;

    /**
     * Type of dailyPop: a picture, title and content, two PayButton entries under keys w_pay and
     * a_pay, and a RuleInfo. Each of these sub-objects starts non-null.
     */
    public static class RulePopup implements Serializable{

        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "w_pay")
        public PayButton wPay = new PayButton();
        @JSONField(name = "a_pay")
        public PayButton aPay = new PayButton();
        @JSONField(name = "rule")
        public RuleInfo rule = new RuleInfo();
    }

    /**
     * A button label paired with a schema string. Both stay empty when their keys are absent.
     */
    public static class PayButton implements Serializable{

        @JSONField(name = "btn")
        public String btn = "";

        @JSONField(name = "schema")
        public String schema = "";

    }

    public static class RuleInfo implements Serializable{

        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "detail")
        public String detail = "";

    }

    /**
     * Type of freePop. Its list starts empty, so it can be iterated without a null check when the
     * list key is missing.
     */
    public static class PopupBlock implements Serializable {
        /** 标题 */
        @JSONField(name = "title")
        public String title = "";
        /** 描述 */
        @JSONField(name = "content")
        public String content = "";
        /** 条目列表 */
        @JSONField(name = "list")
        public ArrayList<PopupItem> list = new ArrayList<>();
    }

    public static class PopupItem implements Serializable {
        /** 图标 */
        @JSONField(name = "pic")
        public String pic = "";

        /** 名称 */
        @JSONField(name = "name")
        public String name = "";

        /** 跳转 */
        @JSONField(name = "schema")
        public String schema = "";

        /** 按钮名称 */
        @JSONField(name = "btn_name")
        public String btnName = "";
    }

    /**
     * Type of bookBuyPop. egold and origin_prize arrive as strings, and its nested ButtonInfo is
     * its own class with name and schema keys.
     */
    public static class BookBuyPopup implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "egold")
        public String egold = "";

        @JSONField(name = "origin_prize")
        public String originPrize = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "btn")
        public ButtonInfo btn = new ButtonInfo();

        public static class ButtonInfo implements Serializable {

            @JSONField(name = "name")
            public String name = "";

            @JSONField(name = "schema")
            public String schema = "";
        }
    }

    /**
     * Type of the recommend field declared below; both of its strings default to empty.
     */
    public static class RecommendInfo implements Serializable {
        @JSONField(name = "recommend_type")
        public String recommendType = "";

        @JSONField(name = "recommend_schema")
        public String recommendSchema = "";
    }

    /**
     * Declared after the nested classes but parsed like the other fields. It stays null unless a
     * recommend key is present.
     */
    @JSONField(name = "recommend")
    public RecommendInfo recommend = null;
}
