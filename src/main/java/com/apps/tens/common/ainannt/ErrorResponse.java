/*
 * Maps an error body's errno and errmsg; errorNo stays 1 when errno is absent.
 */
package com.apps.tens.common.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorResponse {

    @JSONField(name = "errno")
    public int errorNo = 1;
    @JSONField(name = "errmsg")
    public String errorMessage;
}
