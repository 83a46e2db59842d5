/*
 * Models one comic chapter as the server returns it, parsed with fastjson: title and text lines,
 * order numbers for moving between chapters, price, discount and coupon fields, login and pay
 * state, share data and the page images with their sizes. Nested classes hold the first-pay
 * banner, the forced-share prompt, the share texts and one image entry. contentGroups and
 * recommends carry no @JSONField annotation, unlike the fields around them.
 */
package com.apps.tens.comic;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.IntPair;
import com.apps.tens.ainannt.ShareContent;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicChapter implements Serializable {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public ArrayList<String> content;

    /**
     * It starts empty, not null.
     */
    public ArrayList<ArrayList<IntPair>> contentGroups = new ArrayList<>();

    @JSONField(name = "egold")
    public int egold;

    @JSONField(name = "coupon")
    public int coupon;

    @JSONField(name = "order_num")
    public int orderNum;

    @JSONField(name = "next_order_num")
    public int nextOrderNum;

    @JSONField(name = "before_order_num")
    public int beforeOrderNum;

    @JSONField(name = "paragraph_cost")
    public int paragraphCost;

    @JSONField(name = "paragraph_egold")
    public int paragraphEgold;

    @JSONField(name = "limit_free")
    public int limitFree;

    @JSONField(name = "discount")
    public float discount;

    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "vip_level")
    public int vipLevel;

    @JSONField(name = "left_seconds")
    public long leftSeconds;

    @JSONField(name = "has_discount")
    public int hasDiscount;

    @JSONField(name = "show_consumption_remind")
    public int showConsumptionRemind;

    @JSONField(name = "can_cache")
    public int canCache;

    /**
     * firstPay and compelShare have no initializer, so they are null whenever the response omits
     * them.
     */
    @JSONField(name = "first_pay")
    public FirstPayInfo firstPay;

    /**
     * Inside this class the simple name ShareContent resolves to the nested class declared below,
     * which shadows the imported ainannt type. This field therefore holds
     * ComicChapter.ShareContent, with its title, desc, url and icon keys.
     */
    @JSONField(name = "share")
    public ShareContent share;

    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    @JSONField(name = "compel_share")
    public CompelShare compelShare;

    /**
     * Starts at -1 rather than 0, so a response without pay_status can be told apart from one that
     * sends 0.
     */
    @JSONField(name = "pay_status")
    public int payStatus = -1;

    @JSONField(name = "show_pay")
    public int showPay;

    @JSONField(name = "pay_status_text")
    public String payStatusText = "";

    @JSONField(name = "has_login")
    public int hasLogin;

    @JSONField(name = "update_time")
    public long updateTime;

    @JSONField(name = "server_time")
    public long serverTime;

    @JSONField(name = "images")
    public ArrayList<ImageItem> images = new ArrayList<>();

    /**
     * showIcon and redpacket are created up front, so a response that lacks these keys still
     * leaves them non-null.
     */
    @JSONField(name = "show_icon")
    public ChapterPayInfo.ShowIcon showIcon = new ChapterPayInfo.ShowIcon();

    @JSONField(name = "redpacket")
    public ChapterPayInfo.RedPacketInfo redpacket = new ChapterPayInfo.RedPacketInfo();

    public static class FirstPayInfo {

        @JSONField(name = "first_pay_pic")
        public String firstPayPic = "";

        @JSONField(name = "pay_schema")
        public String paySchema = "";
    }

    public static class CompelShare implements Serializable {

        @JSONField(name = "button")
        public String button = "";

        @JSONField(name = "more_desc")
        public String moreDesc = "";

        @JSONField(name = "share")
        public ChapterPayInfo.ShareMeta share;

        @JSONField(name = "support")
        public String support = "";
    }

    public static class ShareContent implements Serializable {

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "icon")
        public String icon = "";
    }

    /**
     * One page image; width and height stay 0 when the response leaves them out.
     */
    public static class ImageItem implements Serializable {

        @JSONField(name = "image")
        public String image;

        @JSONField(name = "width")
        public int width;

        @JSONField(name = "height")
        public int height;
    }

    @JSONField(name = "pay_descr")
    public String payDescr = "";

    // 漫画的首页链接
    @JSONField(name = "comic_home_url")
    public String comicHomeUrl = "";

    /**
     * recommends has no annotation and no initializer, so it starts null, unlike contentGroups.
     */
    public ArrayList<IntPair> recommends;

    @JSONField(name = "back_url")
    public String backUrl = "";
}
