/*
 * Media entry with a numeric type and a report flag, parsed from JSON; toString prints both
 * fields.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

public class FbMediaBean{
	@JSONField(name = "type")
	public int mediaType;

	@JSONField(name = "is_can_report")
	public boolean canReport;

	@Override
	public String toString() {
		return "FbMediaBean{canReport=" + canReport + ", mediaType=" + mediaType + "}";
	}
}
