/*
 * Maps a fastjson response: total_num goes to total, and list goes to Comment items that start
 * empty.
 */
package com.apps.tens.reader.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.Comment;

import java.util.ArrayList;

public class RecommendResponse {

	@JSONField(name = "total_num")
	public int total;

	@JSONField(name = "list")
	public ArrayList<Comment> items = new ArrayList<>();
}
