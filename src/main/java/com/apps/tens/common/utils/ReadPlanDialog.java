/*
 * The content view and the close button are set up in onCreate, which runs when the dialog is
 * first created or shown, so regulationView stays null until then.
 */
package com.apps.tens.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;

/**
 * The reading plan's rules, shown full screen; the text may carry HTML.
 */
public class ReadPlanDialog extends Dialog {
    private TextView regulationView;

    public ReadPlanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_plan);
        regulationView = (TextView) findViewById(R.id.tv_regulation);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setRegulation(String regulation) {
        // Before the view exists, or with null text, the call does nothing; a call made before the
        // dialog is shown is lost, since the text is not kept for later.
        if (regulationView != null && regulation != null) {
            regulationView.setText(Html.fromHtml(regulation));
        }
    }
}
