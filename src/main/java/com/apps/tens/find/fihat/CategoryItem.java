/*
 * Holds one named category as fastjson maps it: a novel list plus name, picture and display-name
 * strings. Each field keeps its empty default when its key is absent.
 */
package com.apps.tens.find.fihat;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.model.NovelItem;

import java.util.ArrayList;

public class CategoryItem {
    @JSONField(name = "novels")
    public ArrayList<NovelItem> novels = new ArrayList<NovelItem>();
    @JSONField(name = "name")
    public String name = "";
    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "show_name")
    public String showName = "";
}
