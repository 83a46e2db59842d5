/*
 * Holds the app's remote configuration as a tree of public fields that fastjson fills by the key
 * names given in each @JSONField. Java field names can change, but the annotation names must match
 * the server's keys. Every nested object, list and string starts with a default, so a key missing
 * from the JSON leaves a usable value rather than null. The top class and every nested type
 * implement Serializable, which Java serialization needs for each object in the tree. ChannelPop
 * and IndexPov both build on PopBase's five display fields.
 */
package com.apps.tens.common.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    /**
     * 签到信息
     */
    @JSONField(name = "sign_info")
    public SignInfo signInfo = new SignInfo();

    /**
     * 分享赚
     */
    @JSONField(name = "show_share_money")
    public int showShareMoney;

    /**
     * Like the other show_* keys, this is an int rather than a boolean, and it stays 0 when the
     * key is absent.
     */
    @JSONField(name = "show_update_benefits")
    public int showUpdateBenefits;

    /**
     * The JSON key is show_getdeal, with no underscore between get and deal, so the annotation
     * must keep that spelling even though the field is camel-cased differently.
     */
    @JSONField(name = "show_getdeal")
    public int showGetDeal;

    @JSONField(name = "show_wechat_login")
    public int showWechatLogin;

    /**
     * 游客模式弹窗配置
     * 付费
     * 评论
     */
    @JSONField(name = "guest_pop")
    public GuestPop guestPop = new GuestPop();

    /**
     * Starts as an empty string rather than null, so a response without this key still yields a
     * non-null link.
     */
    @JSONField(name = "benefits_link")
    public String benefitsLink = "";

    /**
     * 游客模式我的弹窗
     */
    @JSONField(name = "guest_mine")
    public GuestMine guestMine = new GuestMine();

    @JSONField(name = "index_page")
    public String indexPage = "";

    /**
     * 分享赚文字
     */
    @JSONField(name = "share_money_name")
    public String shareMoneyName = "分享赚";

    /**
     * 发现更新时间戳
     */
    @JSONField(name = "find_update_timestamp")
    public long findUpdateTimestamp;

    /**
     * 推荐链接
     */
    @JSONField(name = "tuijian_schema")
    public String tuijianSchema = "";

    /**
     * 审核
     */
    @JSONField(name = "android_check_status")
    public boolean androidCheckStatus = false;

    @JSONField(name = "show_recommend")
    public int showRecommend;

    /**
     * 绑定手机页文字
     */
    @JSONField(name = "bind_phone_info")
    public String bindPhoneInfo = "";

    /**
     * The default 10 * 60 * 1000L evaluates to 600000, and the L suffix makes the product a long
     * to match the field.
     */
    @JSONField(name = "lee_sent")
    public long leeSent = 10 * 60 * 1000L;

    /**
     * 启动页配置
     */
    @JSONField(name = "splash_screen")
    public SplashScreen splashScreen = new SplashScreen();

    /**
     * Both entries, bookshelf and essence, use the same FloatAd shape, so each reads url, schema,
     * pic and enable_cancel the same way.
     */
    @JSONField(name = "icons")
    public Icons icons = new Icons();

    /**
     * The five PopBase keys of channel_pop, with its reddots and channel_search (ChannelPop).
     */
    @JSONField(name = "channel_pop")
    public ChannelPop channelPop = new ChannelPop();

    /**
     * 首页弹框
     */
    @JSONField(name = "index_pop")
    public IndexPov indexPop = new IndexPov();

    /**
     * 新手福利
     */
    @JSONField(name = "new_welfare")
    public NewWelfare newWelfare = new NewWelfare();

    /**
     * Holds three strings, so_url, data_url and sv, which stay empty until the server sends them.
     */
    @JSONField(name = "voice_packet_info")
    public VoicePacketInfo voicePacketInfo = new VoicePacketInfo();

    /**
     * flag is an int and time is a long, and both are 0 when absent; the JSON keys first and
     * second land in firstLabel and secondLabel.
     */
    public static class SignInfo implements Serializable {
        @JSONField(name = "flag")
        public int flag;

        @JSONField(name = "time")
        public long time;

        @JSONField(name = "icon")
        public String icon = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "btn")
        public String btn = "";

        @JSONField(name = "schema")
        public String schema = "";

        /**
         * The key is first, not firstLabel, so renaming the field leaves parsing unchanged, while
         * changing the annotation does not.
         */
        @JSONField(name = "first")
        public String firstLabel = "";

        @JSONField(name = "second")
        public String secondLabel = "";
    }

    /**
     * Uses the same flag and time pair as SignInfo, plus a single link.
     */
    public static class NewWelfare implements Serializable {
        @JSONField(name = "flag")
        public int flag;

        @JSONField(name = "time")
        public long time;

        @JSONField(name = "link")
        public String link = "";
    }

    /**
     * Adds type (default 0) and ctime to PopBase's five fields; ctime is a String here, unlike the
     * long time fields elsewhere in this class.
     */
    public static class IndexPov extends PopBase {
        @JSONField(name = "type")
        public int type = 0;

        @JSONField(name = "ctime")
        public String ctime = "";
    }

    /**
     * Serves as the shared base for popups, with title, summary, pic, btn_text and schema each
     * defaulting to an empty string. Subclasses inherit the JSON mapping along with the fields.
     */
    public static class PopBase implements Serializable {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "summary")
        public String summary = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "btn_text")
        public String btnText = "";

        @JSONField(name = "schema")
        public String schema = "";

    }

    /**
     * start_time and end_time are int here, while the other times in this class are long, so their
     * values must fit in 32 bits.
     */
    public static class SplashItem implements Serializable {

        @JSONField(name = "pic_url")
        public String picUrl = "";

        @JSONField(name = "start_time")
        public int startTime;

        @JSONField(name = "end_time")
        public int endTime;

        @JSONField(name = "pic_size")
        public int picSize;

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "splash_screen_id")
        public String splashScreenId = "";
    }

    public static class SplashScreen implements Serializable {

        @JSONField(name = "duration")
        public int duration = 3;

        /**
         * Starts empty, so a response without a list key leaves zero items rather than null.
         */
        @JSONField(name = "list")
        public ArrayList<SplashItem> list = new ArrayList<>();
    }

    public static class FloatAd implements Serializable {

        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "enable_cancel")
        public int enableCancel;
    }

    public static class Icons implements Serializable {

        @JSONField(name = "bookshelf")
        public FloatAd bookshelf = new FloatAd();

        @JSONField(name = "essence")
        public FloatAd essence = new FloatAd();
    }

    public static class VoicePacketInfo implements Serializable {

        @JSONField(name = "so_url")
        public String soUrl = "";

        @JSONField(name = "data_url")
        public String dataUrl = "";

        @JSONField(name = "sv")
        public String sv = "";
    }

    public static class GuestPop implements Serializable {

        @JSONField(name = "pay")
        public String pay = "app://guest_alert?type=1&title=%E6%B8%A9%E9%A6%A8%E6%8F%90%E7%A4%BA&icon=&text=%E6%82%A8%E7%8F%BE%E5%9C%A8%E6%98%AF%E9%81%8A%E5%AE%A2%E8%BA%AB%E4%BB%BD%EF%BC%8C%E9%81%8A%E5%AE%A2%E6%A8%A1%E5%BC%8F%E4%B8%8B%E8%B3%BC%E8%B2%B7%E3%80%81%E8%B3%AC%E6%88%B6%E7%AD%89%E4%BF%A1%E6%81%AF%E5%83%85%E5%83%85%E5%AD%98%E5%9C%A8%E6%9C%AC%E8%A8%AD%E5%82%99%EF%BC%8C%E5%88%AA%E9%99%A4%E7%84%A1%E6%B3%95%E6%81%A2%E5%BE%A9%E3%80%82%E4%BD%BF%E7%94%A8%E8%B3%AC%E8%99%9F%E7%99%BB%E9%8C%84%E5%B0%87%E5%9C%A8%E9%9B%B2%E7%AB%AF%E4%BF%9D%E9%9A%9C%E8%99%9B%E6%93%AC%E8%B2%A1%E7%94%A2%E5%AE%89%E5%85%A8%E3%80%82&btn_title=%E5%8E%BB%E7%99%BB%E5%BD%95&schema=app%3A%2F%2Flogin";

        @JSONField(name = "comment")
        public String comment = "app://guest_alert?type=2&title=&icon=https%3A%2F%2Fimg.example%2Fna%2Fyiren%2Fnative-pop%2Fcommon.png&text=%E4%BD%BF%E7%94%A8%E4%B8%89%E6%96%B9%E8%B3%AC%E8%99%9F%E7%99%BB%E9%8C%84%E5%8F%AF%E7%99%BC%E8%A1%A8%E8%A9%95%E8%AB%96&btn_title=%E5%8E%BB%E7%99%BB%E5%BD%95&schema=app%3A%2F%2Flogin";

        @JSONField(name = "sign")
        public String sign = "app://guest_alert?type=2&title=&icon=https%3A%2F%2Fimg.example%2Fna%2Fyiren%2Fnative-pop%2Fsign.png&text=%E4%BD%BF%E7%94%A8%E4%B8%89%E6%96%B9%E8%B3%AC%E8%99%9F%E7%99%BB%E9%8C%84%E5%8F%AF%E5%8F%83%E8%88%87%E7%B0%BD%E5%88%B0%E6%B4%BB%E5%8B%95&btn_title=%E5%8E%BB%E7%99%BB%E5%BD%95&schema=app%3A%2F%2Flogin";
    }

    public static class GuestMine implements Serializable {

        /**
         * Unlike GuestPop, these defaults are plain, unencoded strings split across icon, text and
         * schema.
         */
        @JSONField(name = "icon")
        public String icon = "https://img.example/na/yiren/native-pop/mine.png";

        @JSONField(name = "text")
        public String text = "您當前是遊客身份，建議您使用三方賬號登錄以保障賬號中財產安全";

        @JSONField(name = "schema")
        public String schema = "app://login";

    }
}
