/*
 * Binds the guide item to the guide_home layout; everything else is inherited from
 * LayoutGuideItem.
 */
package com.apps.tens.common.guide.taia;

import com.apps.tens.R;
import com.apps.tens.common.guide.LayoutGuideItem;

/**
 * The home guide of the home screen: the layout guide_home, shown once.
 */
public class HomeGuideRule extends LayoutGuideItem {
    public HomeGuideRule() {
        super(R.layout.guide_home);
    }
}
