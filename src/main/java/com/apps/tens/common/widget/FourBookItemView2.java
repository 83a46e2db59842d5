/*
 * Adds a fourth book slot to the three-book row by swapping in a four-slot layout with the same
 * ids; the fourth slot is filled through the same per-index helpers as the first three.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.apps.tens.R;

/**
 * A row of four books, each slot as in ThreeBookItemView.
 */
public class FourBookItemView2 extends ThreeBookItemView {
    public FourBookItemView2(Context context) {
        super(context);
    }

    public FourBookItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_four_book_template;
    }

    public void setItem4(String cover, String link, String title, String note, String tip) {
        // Index 3 is the last slot, book_item_4, which only a layout that contains that id can
        // show.
        setItem(3, cover, link, title, note, tip);
    }

    public void setComicHint4(String hint) {
        setComicHint(3, hint);
    }
}
