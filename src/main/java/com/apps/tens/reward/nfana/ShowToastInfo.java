/*
 * Maps the show_toast JSON key; an absent key leaves an empty string.
 */
package com.apps.tens.reward.nfana;

import com.alibaba.fastjson.annotation.JSONField;

public class ShowToastInfo {
    @JSONField(name = "show_toast")
    public String showToast = "";
}
