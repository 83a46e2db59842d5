package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CommentPage {
    /**
     * list starts null, unlike novelInfo, which begins as an empty NovelInfo.
     */
    @JSONField(name = "list")
    public ArrayList<Comment> list;

    @JSONField(name = "total_num")
    public int totalNum;

    @JSONField(name = "novel_info")
    public com.apps.tens.personalcenter.ntafff.NovelInfo novelInfo = new com.apps.tens.personalcenter.ntafff.NovelInfo();
}
