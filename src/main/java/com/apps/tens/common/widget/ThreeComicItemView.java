/*
 * A comic variant of ThreeBookItemView whose constructors pass straight through to the parent. It
 * overrides only three values: the item_three_comic_template layout, an image radius of
 * ScreenUtils.dp2px of 8, and a round-cornered placeholder drawable.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.apps.tens.R;
import com.apps.tens.common.utils.ScreenUtils;

public class ThreeComicItemView extends ThreeBookItemView {
    public ThreeComicItemView(Context context) {
        super(context);
    }

    public ThreeComicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeComicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_three_comic_template;
    }

    @Override
    public float getImageRadius() {
        return ScreenUtils.dp2px(getContext(), 8.0F);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.common_image_not_loaded_90_120_round_corner;
    }
}
