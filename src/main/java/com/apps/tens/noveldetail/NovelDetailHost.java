/*
 * Lets row holders get the adapter's Context and ask it to redraw the list.
 */
package com.apps.tens.noveldetail;

import android.content.Context;

public interface NovelDetailHost {
    Context getContext();

    void notifyDataChanged();
}
