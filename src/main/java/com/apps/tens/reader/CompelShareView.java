/*
 * Inflates the compel-share layout and keeps references to its two separator lines, separator
 * label, share text and share button, so callers can fill and wire them.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;

class CompelShareView {
    View separator1View;
    TextView separatorText;
    View separator2View;
    TextView shareText;
    TextView shareButton;
    View rootView;

    public CompelShareView(Context context,ViewGroup parent) {
        // Inflated with attachToRoot false, so parent supplies only layout params and the caller
        // must add rootView to a container itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_compel_share, parent, false);
        separator1View = rootView.findViewById(R.id.need_charge_compel_share_separator1_view);
        separatorText = (TextView) rootView.findViewById(R.id.need_charge_compel_share_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_compel_share_separator2_view);
        shareText = (TextView) rootView.findViewById(R.id.need_charge_compel_share_text_view);
        shareButton = (TextView) rootView.findViewById(R.id.need_charge_compel_share_button);
    }
}
