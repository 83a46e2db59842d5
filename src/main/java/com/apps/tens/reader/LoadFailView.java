/*
 * Inflates the reader's load-failure layout without attaching it, and holds its message text and
 * reload button for the caller to fill, wire and add to a container.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;

class LoadFailView {
    TextView reloadButton;
    TextView loadText;
    View rootView;

    public LoadFailView(Context context,ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_load_fail, parent, false);
        loadText = (TextView) rootView.findViewById(R.id.tv_load);
        reloadButton = (TextView) rootView.findViewById(R.id.bt_reload);
    }
}
