/*
 * Caches a suggestion row's text view for reuse by recycled rows.
 */
package com.apps.tens.search;

import android.widget.TextView;

/**
 * Holds the text of one search suggestion row.
 */
class SuggestViewHolder {
    TextView textView;
}
