/*
 * Holds a book list query result: a sort type and the novels read from the JSON key list, empty
 * when that key is absent.
 */
package com.apps.tens.find.fihat;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.model.NovelItem;

import java.util.ArrayList;

/**
 * 书籍列表查询结果
 */
public class NovelListResponse {
    @JSONField(name = "sort_type")
    public int sortType;
    @JSONField(name = "list")
    public ArrayList<NovelItem> novels = new ArrayList<>();
}
