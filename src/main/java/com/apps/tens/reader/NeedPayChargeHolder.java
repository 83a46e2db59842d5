/*
 * Inflates the pay-to-read panel that carries a payment checkbox and a download link, and keeps
 * references to its separators, balance, price and discount views. Nothing is bound or listened to
 * here, so text, checked state and click handling all come from the code that owns the holder.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.apps.tens.R;

public class NeedPayChargeHolder {

    View rootView;

    View separator1View;

    TextView separatorTextView;

    View separator2View;

    TextView accountTextView;

    TextView vipTextView;

    TextView balanceValueTextView;

    TextView originalPriceTextView;

    TextView actualPriceTextView;

    TextView offerDiscountTextView;

    TextView publisherTextView;

    TextView offerLabelTextView;

    TextView balanceLabelView;

    TextView balanceTextView;

    TextView discountTextView;

    TextView priceTextView;

    TextView downloadTextView;

    CheckBox payCheckBox;

    public NeedPayChargeHolder(Context context, ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_pay_charge, container, false);
        // These ids share names with the signed-in layout, but findViewById searches only this
        // holder's inflated tree, so each lookup returns the view from the pay panel, or null if
        // the pay layout has no such id.
        separator1View = rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        separatorTextView = rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_logged_in_separator2_view);
        balanceValueTextView = rootView.findViewById(R.id.need_charge_balance_text_view);
        actualPriceTextView = rootView.findViewById(R.id.need_charge_actual_price_text_view);
        offerDiscountTextView = rootView.findViewById(R.id.need_charge_offer_discount_text_view);
        balanceLabelView = rootView.findViewById(R.id.eed_charge_balance_label_text_view);
        offerLabelTextView = rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);
        payCheckBox = rootView.findViewById(R.id.need_pay_checkbox);
        downloadTextView = rootView.findViewById(R.id.tv_download);
    }
}
