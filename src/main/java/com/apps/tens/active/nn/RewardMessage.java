/*
 * A reward message mapped from JSON keys. It is Serializable; every string defaults to empty and
 * time defaults to 0 when a key is missing.
 */
package com.apps.tens.active.nn;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RewardMessage implements Serializable {

	@JSONField(name = "text")
	public String text  = "";

	@JSONField(name = "money")
	public  String money = "";

	@JSONField(name = "unit")
	public String unit= "";

	@JSONField(name = "title")
	public String title  = "";

	@JSONField(name = "desc")
	public String desc= "";

	@JSONField(name = "time")
	public long time;
}
