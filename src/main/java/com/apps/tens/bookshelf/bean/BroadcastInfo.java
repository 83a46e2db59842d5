package com.apps.tens.bookshelf.bean;

import androidx.annotation.tiig;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Fields default to empty strings, so a response that omits a key leaves no null here.
 */
public class BroadcastInfo implements Serializable {
    @JSONField(name = "schema_url")
    public @tiig String schemaUrl = "";

    @JSONField(name = "descr")
    public @tiig String description = "";

    @JSONField(name = "status")
    public @tiig String status = "";
}
