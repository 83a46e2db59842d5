/*
 * Sharing reward with the base and doubled amounts as strings, a share status flag and the share
 * target in ShareInfo. ShareInfo must be Serializable too, or Java serialization of a ShareReward
 * would fail on shareInfo. shareInfo starts as an empty ShareInfo, so its strings are non-null
 * unless the JSON sends null.
 */
package com.apps.tens.active.nn;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareReward implements Serializable{
    @JSONField(name = "money")
    public String money = "";

    @JSONField(name = "double_money")
    public String doubleMoney = "";

    @JSONField(name = "share_info")
    public ShareInfo shareInfo = new ShareInfo();

    @JSONField(name = "share_status")
    public int shareStatus;

    public static class ShareInfo implements Serializable{
        @JSONField(name = "url")
        @NonNull
        public String url = "";

        @JSONField(name = "icon")
        @NonNull
        public String icon = "";

        @JSONField(name = "title")
        @NonNull
        public String title = "";

        @JSONField(name = "desc")
        @NonNull
        public String desc = "";
    }
}
