/*
 * Binds the guide item to the guide_feature layout; everything else is inherited from
 * LayoutGuideItem.
 */
package com.apps.tens.common.guide.taia;

import com.apps.tens.R;
import com.apps.tens.common.guide.LayoutGuideItem;

/**
 * The feature guide of the home screen: the layout guide_feature, shown once.
 */
public class FeatureGuideRule extends LayoutGuideItem {
    public FeatureGuideRule() {
        super(R.layout.guide_feature);
    }
}
