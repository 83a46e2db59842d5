/*
 * Holds a single text value read from the JSON key text; an absent key leaves the empty string.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class BodyText {
    @JSONField(name = "text")
    public String text = "";
}
