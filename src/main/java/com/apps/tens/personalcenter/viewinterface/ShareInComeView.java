/*
 * A single callback that receives the share income reply, which PerShareIncomeActivity keeps for
 * its rule link.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.RewardInfo;

/**
 * The share income screen as ShareInComePresenter drives it.
 */
public interface ShareInComeView {
    void showShareInCome(RewardInfo shareInComeBean);
}
