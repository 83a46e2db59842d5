/*
 * Reuses ThreeBookItemView's logic with the item_four_book_template layout and adds named setters
 * for four slots. Each setItemN forwards to the inherited setItem with slot index 0 to 3, passing
 * null as the last argument.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.apps.tens.R;

/**
 * A row of four recommended books (cover, title, one line below it), each opening its link when
 * tapped; the text colours can follow the reader's theme.
 */
public class FourBookItemView extends ThreeBookItemView {
    public FourBookItemView(Context context) {
        super(context);
    }

    public FourBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returned to the base class in place of its own layout, so the four slot indexes used
        // below refer to this layout's items.
        return R.layout.item_four_book_template;
    }

    public void clearItems() {
        // clearItems and setColor only forward to the inherited reset and setTextColors.
        reset();
    }

    public void setColor(int titleColor, int subColor) {
        setTextColors(titleColor, subColor);
    }

    public void setItem1(String cover, String link, String title, String sub) {
        setItem(0, cover, link, title, sub, null);
    }

    public void setItem2(String cover, String link, String title, String sub) {
        setItem(1, cover, link, title, sub, null);
    }

    public void setItem3(String cover, String link, String title, String sub) {
        setItem(2, cover, link, title, sub, null);
    }

    public void setItem4(String cover, String link, String title, String sub) {
        setItem(3, cover, link, title, sub, null);
    }
}
