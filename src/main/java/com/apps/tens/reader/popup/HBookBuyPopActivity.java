/*
 * Shows a whole-book purchase offer read from a serialized intent extra and closes on any tap.
 * onCreate binds the offer's picture, texts and button label; onClick routes the action button's
 * link through PushRouter. The offer is kept in a field because onClick needs its link after
 * onCreate.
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
 * The whole-book offer that /book/actual_read may ask for (extra "BookBuyPop"): cover, title,
 * price and original price, text, and a button that opens the offer's link.
 */
public class HBookBuyPopActivity extends BaseActivity implements View.OnClickListener {
    private ChapterReadInfo.BookBuyPopup pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_popup_book_buy);
        pop = (ChapterReadInfo.BookBuyPopup) getIntent().getSerializableExtra("BookBuyPop");
        // Without the extra the screen closes at once, and the return stops the binding below from
        // reading a null offer.
        if (pop == null) {
            finish();
            return;
        }
        ImageLoader.displayImageSafely((ImageView) findViewById(R.id.popup_image), pop.pic);
        ((TextView) findViewById(R.id.popup_title)).setText(pop.title);
        ((TextView) findViewById(R.id.popup_price)).setText(pop.egold);
        ((TextView) findViewById(R.id.popup_original_price)).setText(pop.originPrize);
        ((TextView) findViewById(R.id.popup_content)).setText(pop.content);
        TextView button = (TextView) findViewById(R.id.popup_button);
        // Needs the offer's btn to be present; its name labels the action button.
        button.setText(pop.btn.name);
        button.setOnClickListener(this);
        findViewById(R.id.popup_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close and action both end the screen; only the action button dispatches the link first.
        if (v.getId() == R.id.popup_button) {
            PushRouter.dispatch(this, pop.btn.schema);
        }
        finish();
    }
}
