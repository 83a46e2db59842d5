/*
 * Caches one result row's views together with the SearchBookItem it currently displays.
 */
package com.apps.tens.search;

import android.widget.ImageView;
import android.widget.TextView;

class BookViewHolder {
    ImageView coverView;
    TextView nameView;
    TextView authorView;
    TextView typeView;
    TextView tagView;
    SearchBookItem item;
}
