/*
 * Models a ranking page: a title, an instruction, the top users as RankUser entries, share data,
 * and the viewer's own rank, count and income as strings. Every field starts non-null, so a
 * missing key leaves an empty value instead of null.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RankPage implements Serializable {
    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "instruction")
    public String instruction = "";

    @JSONField(name = "top_list")
    public ArrayList<RankUser> topList = new ArrayList<>();

    @JSONField(name = "share")
    public ShareData share = new ShareData();

    // The user's own line, read by ShareRankPresenter.
    @JSONField(name = "rank")
    public String rank = "";

    @JSONField(name = "count")
    public String count = "";

    @JSONField(name = "income")
    public String income = "";

    /**
     * Share card fields; ShareContent in this package also embeds this class as shareInfo.
     */
    public static class ShareData implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "url")
        public String url = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "desc")
        public String desc = "";
    }
}
