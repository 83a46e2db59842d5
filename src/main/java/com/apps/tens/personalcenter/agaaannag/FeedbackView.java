/*
 * Declares a single callback that receives a RewardInfo result.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.RewardInfo;

public interface FeedbackView {
    void onFeedback(RewardInfo feedback);
}
