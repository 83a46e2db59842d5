/*
 * Holds one time value that fastjson reads from the JSON key "time".
 */
package com.apps.tens.active.gift;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The gift popup sent with the user profile (index_gift_pop). It travels in a Bundle, so it is
 * Serializable; time tells a new popup from one already shown.
 */
public class IndexGiftPop implements Serializable {
    @JSONField(name = "time")
    public long time;
}
