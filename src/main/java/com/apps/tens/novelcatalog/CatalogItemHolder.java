package com.apps.tens.novelcatalog;

import android.widget.TextView;

import com.apps.tens.model.Chapter;

/**
 * Row tag. The fragment's onClick reads chapter to report the selection.
 */
class CatalogItemHolder {
    Chapter chapter;
    TextView titleView;
    TextView subtitleView;
}
