/*
 * Two-call contract: the presenter asks the view which page to fetch, then hands it the ranking it
 * got back.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.RankPage;

/**
 * The share ranking screen as ShareRankPresenter drives it.
 */
public interface ShareRankViewInterface {
    int getPage();

    void showShareRank(RankPage data);
}
