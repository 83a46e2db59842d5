/*
 * One page of search results; list may be null, and cnt defaults to an empty string.
 */
package com.apps.tens.search;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SearchResponse {
    @JSONField(name = "cnt")
    public String cnt = "";

    @JSONField(name = "words")
    public String words;

    @JSONField(name = "list")
    public ArrayList<SearchBookItem> list;
}
