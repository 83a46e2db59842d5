/*
 * Row view holder; its chapter is read back when the row is tapped.
 */
package com.apps.tens.novelcatalog;

import android.widget.TextView;

import com.apps.tens.ainannt.ChapterPayInfo;

class CatalogItemHolder {
    ChapterPayInfo chapter;
    TextView titleView;
    TextView subtitleView;
}
