/*
 * Models a three-level tag tree: a group holds TagItems, each TagItem may point to a TagInfo, and
 * each TagInfo holds TagOptions. The group and TagInfo share the same name, key, values and index
 * shape.
 */
package com.apps.tens.find.fihat;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 *  标签信息实体类
 */

public class TagGroup {

    public static class TagItem {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "name")
        @NonNull
        public String name = "";
        @JSONField(name = "tag_info")
        @Nullable
        public TagInfo tagInfo = new TagInfo();
    }

    public static class TagInfo {
        @JSONField(name = "name")
        @NonNull
        public String name = "";
        @JSONField(name = "key")
        @NonNull
        public String key = "";
        @JSONField(name = "values")
        @NonNull
        public ArrayList<TagOption> values = new ArrayList<>();
        public int index;//客户端设置

    }

    public static class TagOption {
        @JSONField(name = "name")
        @NonNull
        public String name = "";
        @JSONField(name = "id")
        public String id = "";
    }

    @JSONField(name = "name")
    @NonNull
    public String name = "";

    @JSONField(name = "key")
    @NonNull
    public String key = "";

    @JSONField(name = "values")
    @NonNull
    public ArrayList<TagItem> values = new ArrayList<>();

    public int index;//客户端设置
}
