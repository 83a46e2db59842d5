/*
 * Holds the fastjson-mapped reply to the charging request, which ChargingHandler passes unchanged
 * to PayCallbackSetter.setCallback.
 */
package com.apps.tens.noveldownload.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ChargingBean {
    @JSONField(name = "purchase_num")
    public int purchaseNum;
    @JSONField(name = "show_pay")
    public int showPay;
    @JSONField(name = "pay_schema")
    @NonNull
    public String paySchema = "";
    @JSONField(name = "remaining_sum_text")
    @NonNull
    public String remainingSumText = "";
    /**
     * A reply that omits any of these keys keeps the empty default.
     */
    @JSONField(name = "list")
    @NonNull
    public ArrayList<Integer> list = new ArrayList<>();
}
