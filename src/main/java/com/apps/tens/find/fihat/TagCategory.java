/*
 * Describes one filter category: a name, a key and its selectable options, each option being a
 * name and an id.
 */
package com.apps.tens.find.fihat;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class TagCategory {
    public static class TagCategoryOption {
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "id")
        public String id = "";
    }

    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "key")
    public String key = "";

    @JSONField(name = "values")
    public ArrayList<TagCategoryOption> values = new ArrayList<TagCategoryOption>();

    public int index;
}
