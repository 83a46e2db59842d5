/*
 * Inflates the paid-chapter prompt shown to a signed-in reader and keeps direct references to its
 * separators, account, VIP, balance, price, discount, banner and book-row views, so other reader
 * code can fill them without repeated lookups. Only the publisher line gets text here; every other
 * view is left as the layout defines it.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.widget.FourBookItemView;

class NeedChargeLoggedInHolder {

    View rootView;

    View separator1View;

    TextView separatorTextView;

    View separator2View;

    ViewGroup accountGroup;

    TextView accountTextView;

    TextView vipTextView;

    TextView balanceTextView;

    TextView originalPriceTextView;

    TextView actualPriceTextView;

    TextView offerDiscountTextView;

    TextView publisherTextView;

    TextView offerLabelTextView;

    ImageView bannerImageView;

    FourBookItemView fourBookItemView;

    public NeedChargeLoggedInHolder(Context context, ViewGroup container) {
        // Inflated with attachToRoot false, so the layout's root params are resolved against the
        // container but the view is not added to it; the caller must add rootView itself before it
        // appears.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_charge_logged_in, container, false);
        separator1View = rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        separatorTextView = rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_logged_in_separator2_view);
        accountGroup = rootView.findViewById(R.id.need_charge_account_group);
        accountTextView = rootView.findViewById(R.id.need_charge_account_text_view);
        vipTextView = rootView.findViewById(R.id.need_charge_vip_text_view);
        balanceTextView = rootView.findViewById(R.id.need_charge_balance_text_view);
        originalPriceTextView = rootView.findViewById(R.id.need_charge_original_price_text_view);
        actualPriceTextView = rootView.findViewById(R.id.need_charge_actual_price_text_view);
        offerDiscountTextView = rootView.findViewById(R.id.need_charge_offer_discount_text_view);
        publisherTextView = rootView.findViewById(R.id.need_charge_logged_in_publisher_text_view);
        offerLabelTextView = rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);
        bannerImageView = rootView.findViewById(R.id.need_charge_logged_in_banner_image_view);
        fourBookItemView = rootView.findViewById(R.id.four_item_view);
        // The publisher line always shows the same fixed notice, set once here rather than by
        // whoever binds the other fields.
        publisherTextView.setText("請支持示例作者原創作品");
    }
}
