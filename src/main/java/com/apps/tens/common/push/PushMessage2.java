/*
 * Serializable push payload whose fields are bound through fastjson names. Every field starts as
 * an empty string rather than null.
 */
package com.apps.tens.common.push;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushMessage2 implements Serializable {
	@JSONField(name = "push_id")
	public String pushId = "";
	@JSONField(name = "schema")
	public String schema = "";
	@JSONField(name = "content")
	public String content = "";
	@JSONField(name = "additionalInfo")
	public String additionalInfo = "";
    @JSONField(name = "title")
    public String title = "";
}
