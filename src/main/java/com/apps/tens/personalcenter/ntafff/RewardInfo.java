/*
 * Models a reward summary: coupon totals, rank texts, a unit, an area, a percent, an invite count
 * and a list of shared novels with their earnings. Coupon amounts start as the string 0, so a
 * missing key reads as zero rather than empty. Each shared novel may carry a ShareLink.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class RewardInfo {
    /**
     * share_coupon, today_share_coupon and week_share_coupon all start as the string 0, while the
     * rank texts and unit start empty.
     */
    @JSONField(name = "share_coupon")
    public String shareCoupon = "0";

    @JSONField(name = "rule_schema")
    public String ruleSchema = "";

    @JSONField(name = "today_share_coupon")
    public String todayShareCoupon = "0";

    @JSONField(name = "week_share_coupon")
    public String weekShareCoupon = "0";

    @JSONField(name = "today_rank")
    public String todayRank = "";

    @JSONField(name = "week_rank")
    public String weekRank = "";

    @JSONField(name = "unit")
    public String unit = "";

    @JSONField(name = "area")
    @NonNull
    public String area = "";

    @JSONField(name = "percent")
    @NonNull
    public String percent = "";

    /**
     * Read from new_invite_log; 0 when absent.
     */
    @JSONField(name = "new_invite_log")
    public int newInviteLog;

    /**
     * Starts empty, so the list is non-null even when share_novel_info is absent.
     */
    @JSONField(name = "share_novel_info")
    @NonNull
    public ArrayList<RewardItem> shareNovelInfo = new ArrayList<>();

    public static class RewardItem {
        @JSONField(name = "pic")
        @NonNull
        public String pic = "";

        @JSONField(name = "novel_name")
        @NonNull
        public String novelName = "";

        @JSONField(name = "summary")
        @NonNull
        public String summary = "";

        /**
         * A double, unlike the string money fields elsewhere in this package; 0.0 when absent.
         */
        @JSONField(name = "income")
        public double income;

        /**
         * Null by default, so a novel sent without share has no ShareLink.
         */
        @JSONField(name = "share")
        public ShareLink share = null;

    }

    public static class ShareLink {
        @JSONField(name = "url")
        @NonNull
        public String url = "";

        @JSONField(name = "pic")
        @NonNull
        public String pic = "";

        @JSONField(name = "title")
        @NonNull
        public String title = "";

        @JSONField(name = "desc")
        @NonNull
        public String desc = "";
    }
}
