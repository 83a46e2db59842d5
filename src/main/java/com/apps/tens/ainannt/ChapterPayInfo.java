/*
 * Describes one chapter from the server: text lines, title, neighbouring chapter numbers, purchase
 * state and price, VIP, discount and free flags, and attached share, red packet, icon and
 * first-pay blocks. Most fields take the JSON key named in their fastjson annotation.
 * paragraphGroups, selected, type and pairs carry no annotation, and loading is excluded from both
 * serializing and parsing. The two-argument constructor makes a placeholder entry with no server
 * data. Every nested class is Serializable, which Java serialization of a whole chapter needs.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterPayInfo implements Serializable{

    /**
     * 内容
     */
    @JSONField(name = "content")
    public ArrayList<String> content;

    /**
     * 章节标题
     */
    @JSONField(name = "title")
    public String title;

    /**
     * 上一章
     */
    @JSONField(name = "before_order_num")
    public int beforeOrderNum;

    /**
     * 下一章
     */
    @JSONField(name = "next_order_num")
    public int nextOrderNum;

    /**
     * Starts at -1 so that a response without pay_status can be told apart from one whose status
     * is 0.
     */
    @JSONField(name = "pay_status")
    public int payStatus = -1;

    @JSONField(name = "pay_status_text")
    public String payStatusText = "";
    /**
     * 章节购买价格
     */
    @JSONField(name = "paragraph_egold")
    public int paragraphEgold;

    /**
     * 关联图片地址
     */
    @JSONField(name = "pic")
    public String pic;
    /**
     * 服务器当前时间
     */
    @JSONField(name = "server_time")
    public long serverTime;

    @JSONField(name = "update_time")
    public long updateTime;
    /**
     * 用来分段
     */
    public ArrayList<ArrayList<IntPair>> paragraphGroups = new ArrayList<>();

    @JSONField(name = "egold")
    public int egold;
    /**
     * 是否是vip
     */
    @JSONField(name = "is_vip")
    public int isVip;
    /**
     * 章节字数
     */
    @JSONField(name = "word_num")
    public int wordNum;

    /**
     * 是否有打折
     */
    @JSONField(name = "has_discount")
    public int hasDiscount;

    @JSONField(name = "discount")
    public float discount;

    //    显示购买值
    @JSONField(name = "show_pay")
    public int showPay;

    @JSONField(name = "limit_free")
    public int limitFree;

    @JSONField(name = "has_login")
    public int hasLogin;

    @JSONField(name = "can_cache")
    public int canCache;

    //还有多少秒过期
    @JSONField(name = "left_seconds")
    public long leftSeconds;

    //优惠券数量
    @JSONField(name = "coupon")
    public int coupon;

    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "vip_level")
    public int vipLevel;

    @JSONField(name = "share")
    public ShareContent shareContent;

    @JSONField(name = "compel_share")
    public CompelShare compelShare;

    @JSONField(name = "show_consumption_remind")
    public int showConsumptionRemind;

    @JSONField(name = "paragraph_cost")
    public int paragraphCost;

    /**
     * 是否选中状态，本地状态
     */
    public boolean selected = false;

    /**
     * Local only: set while CacheUtil.preloadChapter fetches this chapter.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean loading = false;

    @JSONField(name = "future_has_audio")
    public int futureHasAudio;

    /**
     * Starts as an empty ShowIcon, so showIcon needs no null check unless the JSON supplies an
     * explicit null; redPacket below follows the same pattern.
     */
    @JSONField(name = "show_icon")
    public ShowIcon showIcon = new ShowIcon();

    @JSONField(name = "redpacket")
    public RedPacketInfo redPacket = new RedPacketInfo();

    @JSONField(name = "pay_descr")
    public String payDescr = "";

    @JSONField(name = "back_url")
    public String backUrl = "";

    /**
     * redpacketToken and redpacketId have no initializer, so they stay null when the server omits
     * them, while redpacketShow falls back to 0.
     */
    public static class RedPacketInfo implements Serializable {
        @JSONField(name = "redpacket_show")
        public int redpacketShow;

        @JSONField(name = "redpacket_token")
        public String redpacketToken;

        @JSONField(name = "redpacket_id")
        public String redpacketId;

    }

    public static class ShowIcon implements Serializable{
        @JSONField(name="show_timestamp")
        public long showTimestamp;

        @JSONField(name="schema")
        public String schema = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "enable_cancel")
        public int enableCancel;
    }

    /**
     * Reached only through firstPay, which has no initializer, so firstPay is null until a
     * first_pay key is parsed.
     */
    public static class FirstPayInfo implements Serializable {
        @JSONField(name = "pay_schema")
        public String paySchema = "";

        @JSONField(name = "first_pay_pic")
        public String firstPayPic = "";

        @JSONField(name = "get_recommend")
        public String getRecommend = "";
    }

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
     * constructor keeps an empty instance constructible, with every field at its declared default.
     */
    public ChapterPayInfo(){}

    /**
     * Stores type in every case, but only types 1 and 9 also get a fixed title and the given
     * orderNum. For example, new ChapterPayInfo(9, 12) gives type 9, the type-9 title and orderNum
     * 12. new ChapterPayInfo(3, 12) keeps title null and orderNum 0, because the switch has no
     * default branch.
     */
    public ChapterPayInfo(int type, int orderNum){
        this.type = type;
        switch (type){
            case 1:
                title = "封面";
                this.orderNum = orderNum;
                break;
            case 9:
                title = "封底";
                this.orderNum = orderNum;
                break;
        }
    }

    @JSONField(name = "order_num")
    public int orderNum;

    // 1 = 封面, 9 = 封底
    public int type;
    public ArrayList<IntPair> pairs;
    @JSONField(name = "first_pay")
    public FirstPayInfo firstPay;

    /**
     * Its share member has no initializer, so compelShare.share can be null even when compelShare
     * itself was parsed.
     */
    public static class CompelShare implements Serializable {
        @JSONField(name = "more_desc")
        public String moreDesc = "";

        @JSONField(name = "button")
        public String button = "";

        @JSONField(name = "support")
        public String support = "";

        @JSONField(name = "share")
        public ShareMeta share;
    }

    /**
     * Holds the same four keys as ShareContent but is a separate type, referenced from
     * CompelShare.
     */
    public static class ShareMeta implements Serializable {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "icon")
        public String icon = "";

        @JSONField(name = "url")
        public String url = "";
    }
}
