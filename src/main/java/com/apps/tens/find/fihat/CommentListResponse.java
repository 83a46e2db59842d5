/*
 * Wraps a comment list query result. The list starts empty but is marked @Nullable, so callers
 * should null-check it before iterating.
 */
package com.apps.tens.find.fihat;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 评论列表查询结果
 */
public class CommentListResponse {
    @JSONField(name = "list")
    @Nullable
    public ArrayList<CommentReply> list = new ArrayList<CommentReply>();
}
