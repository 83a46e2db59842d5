/*
 * Receives the RankPage from getShareRank, possibly null; there is no failure callback.
 */
package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.ntafff.RankPage;

public interface OnGetRankPageListener {
    public void onSuccess(RankPage returnBody);
}
