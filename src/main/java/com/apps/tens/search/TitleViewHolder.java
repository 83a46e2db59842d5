/*
 * View holder keeping a single title TextView reference for a row.
 */
package com.apps.tens.search;

import android.widget.TextView;

public class TitleViewHolder {
    public TextView titleView;
}
