/*
 * JSON-mapped banner entry with a schema string and a picture field.
 */
package com.apps.tens.essence;

import com.alibaba.fastjson.annotation.JSONField;

public class Banner {
    @JSONField(name = "schema")
    public String schema;
    @JSONField(name = "pic")
    public String pic;
}
