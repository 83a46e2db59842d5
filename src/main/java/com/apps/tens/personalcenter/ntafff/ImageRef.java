/*
 * Holds an image url and its size, with width and height kept as strings exactly as sent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageRef {
    @JSONField(name = "url")
    public String url = "";

    /**
     * Has no default, unlike height, so it is null when w is absent.
     */
    @JSONField(name = "w")
    public String width;

    @JSONField(name = "h")
    public String height = "";
}
