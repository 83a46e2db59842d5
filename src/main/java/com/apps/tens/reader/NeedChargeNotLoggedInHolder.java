/*
 * Inflates the paid-chapter prompt for a reader who is not signed in and holds its separators,
 * price line and publisher line for later binding; the publisher line gets a fixed notice at
 * construction.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;

class NeedChargeNotLoggedInHolder {

    View rootView;

    View separator1View;

    TextView separatorTextView;

    View separator2View;

    TextView priceTextView;

    TextView publisherTextView;

    public NeedChargeNotLoggedInHolder(Context context, ViewGroup container) {
        // The view is not attached to the container here; whoever uses this holder adds rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_charge_not_logged_in, container, false);
        separator1View = rootView.findViewById(R.id.need_charge_not_logged_in_separator1_view);
        separatorTextView = rootView.findViewById(R.id.need_charge_not_logged_in_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_not_logged_in_separator2_view);
        priceTextView = rootView.findViewById(R.id.need_charge_not_logged_in_price_text_view);
        publisherTextView = rootView.findViewById(R.id.need_charge_not_logged_in_publisher_text_view);
        publisherTextView.setText("請支持示例作者原創作品");
    }
}
