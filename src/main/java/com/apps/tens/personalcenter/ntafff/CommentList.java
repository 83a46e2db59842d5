/*
 * Wraps a JSON list of UserCommentPage.CommentItem, the same item type that UserCommentPage
 * sections hold.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CommentList {
    @JSONField(name = "list")
    @NonNull
    public ArrayList<UserCommentPage.CommentItem> list = new ArrayList<>();
}
