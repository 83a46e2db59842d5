/*
 * fastjson model of one channel: its identity, template and display data such as list entries,
 * banners, a picture, novels and ad fields. Most nested objects and lists start non-null, so
 * fields missing from the JSON leave empty defaults. Banners and the plain strings name, id,
 * title, btnTitle, schema, moreSchema and template stay null when missing.
 */
package com.apps.tens.essence;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.model.NovelItem;

import java.util.ArrayList;

public class EssenceChannel {

    /**
     * One entry of the channel's "list" array; its strings default to empty.
     */
    public static class ChannelListItem {

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "tag_name")
        public String tagName = "";

        @JSONField(name = "icon")
        public String icon = "";

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "set_new")
        public int newFlag;
    }

    public static class PictureInfo {

        @JSONField(name = "h")
        public int height = 0;

        @JSONField(name = "w")
        public int width = 0;

        @JSONField(name = "url")
        public String url = "";
    }

    public static class AdMiddle {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "schema")
        public String schema = "";
    }

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "over_time")
    public long overTime;

    @JSONField(name = "list")
    public ArrayList<ChannelListItem> channelItems = new ArrayList<>();

    @JSONField(name = "banners")
    public ArrayList<Banner> banners;

    @JSONField(name = "pic")
    public PictureInfo pic = new PictureInfo();

    @JSONField(name = "btn_title")
    public String btnTitle;

    @JSONField(name = "schema")
    public String schema;

    @JSONField(name = "more_schema")
    public String moreSchema;

    /**
     * Chooses the page built in ChannelPagerAdapter: "shuku" and "top" get dedicated fragments,
     * and anything else gets the generic channel page.
     */
    @JSONField(name = "template")
    public String template;

    @JSONField(name = "novels")
    public ArrayList<NovelItem> novels = new ArrayList<>();

    @JSONField(name = "adv_pic")
    public String advPic = "";

    @JSONField(name = "ad_middle")
    public AdMiddle adMiddle = new AdMiddle();

    /**
     * Has no JSONField annotation, so fastjson maps it under its own name.
     */
    public String remark = "";
}
