/*
 * One advertisement image: a schema string, a picture address, and a width and height read from
 * keys w and h, which stay 0 when absent.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AdImage implements Serializable{
    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "w")//图片宽度
    public int width;

    @JSONField(name = "h")//图片高度
    public int height;
}
