package com.apps.tens.reward.nfana;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.ShareContent;

import java.io.Serializable;

/**
 * Maps the consumption_id and share keys; an absent key leaves an empty id and a fresh ShareContent
 * instead of null.
 */
public class ConsumptionInfo implements Serializable {
    @JSONField(name = "consumption_id")
    public String consumptionId = "";

    @JSONField(name = "share")
    public ShareContent share = new ShareContent();
}
