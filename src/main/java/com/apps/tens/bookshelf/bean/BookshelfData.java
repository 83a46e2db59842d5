/*
 * Bookshelf response model for fastjson: novel entries under "list" and one "broadcast_info"
 * block, both created before parsing.
 */
package com.apps.tens.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class BookshelfData implements Serializable {
    @JSONField(name = "list")
    public ArrayList<NovelItem> list = new ArrayList<>();

    @JSONField(name = "broadcast_info")
    public BroadcastInfo broadcastInfo = new BroadcastInfo();
}
