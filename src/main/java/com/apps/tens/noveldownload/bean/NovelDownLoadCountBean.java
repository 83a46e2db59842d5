/*
 * Holds the fastjson-mapped reply to the download count request. DownloadCountHandler passes it,
 * with the requested download number, to ChapterCallback.onPayRequired.
 */
package com.apps.tens.noveldownload.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class NovelDownLoadCountBean {
    @JSONField(name = "user_level")
    @NonNull
    public String userLevel = "";
    @JSONField(name = "discount_text")
    @NonNull
    public String discountText = "";
    @JSONField(name = "download_paragraph_pay_cnt")
    public int paragraphPayCount;
    @JSONField(name = "download_paragraph_cnt")
    public int paragraphCount;
    @JSONField(name = "download_paragraph_text")
    @NonNull
    public String downloadParagraphText = "";
    @JSONField(name = "remaining_sum_text")
    @NonNull
    public String remainingSumText = "";
    /**
     * Neither cost string is marked NonNull, so callers get no nullness promise from the
     * annotations.
     */
    @JSONField(name = "discount_cnt_cost")
    public String discountCntCost = "";
    @JSONField(name = "origin_cnt_cost")
    public String originCntCost = "";
    @JSONField(name = "schema")
    @NonNull
    public String schema = "";
    /**
     * Stays zero when the reply omits this key, as int fields keep their default.
     */
    @JSONField(name = "show_pay")
    public int showPay;
}
