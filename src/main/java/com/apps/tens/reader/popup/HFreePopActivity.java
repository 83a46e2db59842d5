/*
 * Shows the free-reading offer from a serialized intent extra and closes on any tap. onCreate
 * binds title and text and labels the button from the first list entry; onClick dispatches that
 * entry's link, and any tap finishes the screen.
 */
package com.apps.tens.reader.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterReadInfo;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;

/**
 * The free-reading popup that /book/actual_read may ask for (extra "FreePop"): title, text and
 * the first entry's button, which opens its link.
 */
public class HFreePopActivity extends BaseActivity implements View.OnClickListener {
    private ChapterReadInfo.PopupBlock pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_popup_free);
        pop = (ChapterReadInfo.PopupBlock) getIntent().getSerializableExtra("FreePop");
        if (pop == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.popup_title)).setText(pop.title);
        ((TextView) findViewById(R.id.popup_content)).setText(pop.content);
        TextView button = (TextView) findViewById(R.id.popup_button);
        // With an empty list the button keeps its label from the layout.
        if (pop.list.size() > 0) {
            button.setText(pop.list.get(0).btnName);
        }
        button.setOnClickListener(this);
        findViewById(R.id.popup_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same size check makes a tap with an empty list only close the screen.
        if (v.getId() == R.id.popup_button && pop.list.size() > 0) {
            PushRouter.dispatch(this, pop.list.get(0).schema);
        }
        finish();
    }
}
