/*
 * Holds two counters read from sys_msg and feedback_msg; each is 0 when its key is absent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageCount {
    @JSONField(name = "sys_msg")
    public int sysMsg;
    @JSONField(name = "feedback_msg")
    public int feedbackMsg;
}
