/*
 * Shows the daily offer read from a serialized intent extra and closes on any tap. onCreate binds
 * picture, texts and rule, and labels two buttons from the offer's two pay entries; onClick sends
 * the tapped button's link to PushRouter. The offer is kept in a field for onClick.
 */
package com.apps.tens.reader.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterReadInfo;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;

/**
 * The daily popup that /book/actual_read may ask for (extra "DailyPop"): picture, title, text,
 * two pay buttons that open their links, and the rule.
 */
public class HDailyPopActivity extends BaseActivity implements View.OnClickListener {
    private ChapterReadInfo.RulePopup pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_popup_daily);
        pop = (ChapterReadInfo.RulePopup) getIntent().getSerializableExtra("DailyPop");
        // A missing extra closes the screen before any field of the offer is read.
        if (pop == null) {
            finish();
            return;
        }
        ImageLoader.displayImageSafely((ImageView) findViewById(R.id.popup_image), pop.pic);
        ((TextView) findViewById(R.id.popup_title)).setText(pop.title);
        ((TextView) findViewById(R.id.popup_content)).setText(pop.content);
        ((TextView) findViewById(R.id.popup_rule)).setText(pop.rule.name + "\n" + pop.rule.detail);
        TextView first = (TextView) findViewById(R.id.popup_button);
        TextView second = (TextView) findViewById(R.id.popup_button_2);
        // Needs both wPay and aPay; the first button maps to wPay, the second to aPay.
        first.setText(pop.wPay.btn);
        second.setText(pop.aPay.btn);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        findViewById(R.id.popup_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button dispatches its own entry's link; close, like both buttons, then finishes.
        if (v.getId() == R.id.popup_button) {
            PushRouter.dispatch(this, pop.wPay.schema);
        } else if (v.getId() == R.id.popup_button_2) {
            PushRouter.dispatch(this, pop.aPay.schema);
        }
        finish();
    }
}
