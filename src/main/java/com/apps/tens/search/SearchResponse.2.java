package com.apps.tens.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.feature.FeatureConfig;
import com.apps.tens.reader.response.RecommendResponse;

import java.util.ArrayList;

/**
 * Search result payload. Both fields start non-null, so a JSON key that is absent leaves an empty
 * default.
 */
public class SearchResponse {
    @JSONField(name = "rec")
    public ArrayList<FeatureConfig> recommendations = new ArrayList<FeatureConfig>();
    @JSONField(name = "p_talk")
    public RecommendResponse talk = new RecommendResponse();
}
