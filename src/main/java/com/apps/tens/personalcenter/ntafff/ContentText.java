/*
 * Holds one text value from the JSON key text, empty when the key is absent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class ContentText {
    @JSONField(name = "text")
    public String text = "";
}
