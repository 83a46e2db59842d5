/*
 * Broadcast block of the bookshelf response, with three strings mapped from "schema_url", "descr"
 * and "status". Each starts as an empty string, never null, when the object is built.
 */
package com.apps.tens.bookshelf.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BroadcastInfo implements Serializable {
    @JSONField(name = "schema_url")
    public @NonNull String schemaUrl = "";

    @JSONField(name = "descr")
    public @NonNull String description = "";

    @JSONField(name = "status")
    public @NonNull String status = "";
}
