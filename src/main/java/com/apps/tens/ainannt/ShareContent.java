/*
 * Share payload of title, description, picture and link, each an empty string when its key is
 * absent.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareContent implements Serializable {

	@JSONField(name = "title")
	public String title = "";

	@JSONField(name = "desc")
	public String  desc = "";

	@JSONField(name = "pic")
	public String pic = "";

	@JSONField(name = "url")
	public String  url = "";
}
