/*
 * Records one operation with its content, money, status, ctime and id. Every field except ctime is
 * a string that starts empty, and the @NonNull marks are not checked at runtime.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class OperationRecord {
    @JSONField(name = "operate_content")
    @NonNull
    public String operateContent = "";
    @JSONField(name = "money")
    @NonNull
    public String money = "";
    @JSONField(name = "status")
    @NonNull
    public String status = "";
    @JSONField(name = "ctime")
    public long createTime;
    @JSONField(name = "id")
    @NonNull
    public String id = "";
}
