/*
 * Holds the fastjson-mapped reply to the download init request. DownloadInitHandler passes it
 * unchanged to BookDetailCallback.onDetailLoaded.
 */
package com.apps.tens.noveldownload.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class NovelDownLoadInitBean {
    /**
     * Int fields here stay zero when the reply omits their key.
     */
    @JSONField(name = "download_default_num")
    public int defaultDownloadNum;
    /**
     * Starts as an empty list, so a reply without this key leaves an empty list rather than null.
     */
    @JSONField(name = "download_type_list")
    @NonNull
    public ArrayList<Integer> downloadTypeList = new ArrayList<>();
    @JSONField(name = "user_level")
    @NonNull
    public String userLevel = "";
    @JSONField(name = "discount_text")
    @NonNull
    public String discountText = "";
    @JSONField(name = "remaining_sum_text")
    @NonNull
    public String remainingSumText = "";
    @JSONField(name = "regulation_text")
    @NonNull
    public String regulationText = "";
    @JSONField(name = "download_paragraph_cnt")
    public int paragraphCount;
    @JSONField(name = "pay_schema")
    @NonNull
    public String paySchema = "";
    @JSONField(name = "show_pay")
    public int showPay;
}
