/*
 * Reply object binding two JSON keys: fastjson maps rec to recommendations and p_talk to talk, so
 * the Java field names are not the keys.
 */
package com.apps.tens.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.reader.response.RecommendResponse;

import java.util.ArrayList;

/**
 * Paragraph talk and recommended books for a chapter (the reader's recommend and paragraph talk
 * requests). Both fields start non-null, so a JSON key that is absent leaves an empty default.
 */
public class TalkRecommend {
    @JSONField(name = "rec")
    public ArrayList<OperationSlot> recommendations = new ArrayList<OperationSlot>();
    @JSONField(name = "p_talk")
    public RecommendResponse talk = new RecommendResponse();
}
