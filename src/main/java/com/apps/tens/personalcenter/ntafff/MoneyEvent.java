/*
 * Records one money event with its name, ctime and amount; the amount is kept as a string, not
 * parsed as a number, and @NonNull is not checked at runtime.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class MoneyEvent {
    @JSONField(name = "event")
    @NonNull
    public String event = "";
    @JSONField(name = "ctime")
    public long createTime;
    @JSONField(name = "money")
    @NonNull
    public String money = "";
}
