/*
 * Turns the texts of a subclass into wheel rows. getView checks the position, reuses or creates a
 * TextView, styles it and fills it from getItemText. Out-of-range positions give null, which
 * WheelView draws as a blank row.
 */
package com.apps.tens.common.widget.wheel.widget.nf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts: each item is shown as a centred TextView with the text of
 * getItemText.
 */
public abstract class AbstractTextAdapter extends AbstractWheelAdapter {
    protected Context context;

    protected AbstractTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called only for positions from 0 to getItemsCount() - 1.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView that is not a TextView is ignored and a new one is created.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The size is in sp, so it follows the user's font scale.
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        CharSequence text = getItemText(index);
        // A null text shows as an empty row instead of passing null to the TextView.
        view.setText(text == null ? "" : text);
        return view;
    }
}
