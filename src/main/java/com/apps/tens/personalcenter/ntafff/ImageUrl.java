/*
 * Holds one image url from the JSON key url, empty when the key is absent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageUrl {
    @JSONField(name = "url")
    public String url = "";
}
