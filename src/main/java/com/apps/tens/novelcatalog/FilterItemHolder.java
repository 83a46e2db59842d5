/*
 * Holds the title view of one chapter-range cell.
 */
package com.apps.tens.novelcatalog;

import android.widget.TextView;

class FilterItemHolder {
    TextView titleView;
}
