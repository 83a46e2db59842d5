/*
 * Shows a transparent popup recommending a novel, filled only from the string extras of the
 * launching intent. onCreate fills the status, type, cover, name and introduction views. It shows
 * the account balance as HTML only when that extra is non-empty, then stores the link and reports
 * an impression for it. The close button just finishes. The continue button dispatches the stored
 * link through PushRouter and then finishes. Both opening and closing use a fade transition.
 */
package com.apps.tens.readthrough;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.AnalyticsTracker;

public class ReadThroghPopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the link extra in onCreate, so it is null when that extra is absent; read only by
     * the continue button.
     */
    private String link;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition is the same fade used on opening.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;

            case R.id.continue_reading_button:
                PushRouter.dispatch(this, link);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWindowBackgroundTransparent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_through_popup);
        findViewById(R.id.close_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.status_text_view)).setText(getIntent().getStringExtra("status"));
        ((TextView) findViewById(R.id.recommend_type_text_view)).setText(getIntent().getStringExtra("type"));
        // The cover extra is the popup cover URL supplied by the caller and goes straight to the
        // image loader.
        ImageLoader.displayImageSafely((ImageView) findViewById(R.id.cover_image_view), getIntent().getStringExtra("cover"));
        ((TextView) findViewById(R.id.novel_name_text_view)).setText(getIntent().getStringExtra("novel_name"));
        ((TextView) findViewById(R.id.novel_introduction_text_view)).setText(getIntent().getStringExtra("introduction"));

        String accountBalance = getIntent().getStringExtra("account_balance");

        // A null or empty balance hides both the balance line and the welcome text;
        // ReadThroughRecommActivity passes an empty string when it has no balance.
        if (!TextUtils.isEmpty(accountBalance)) {
            ((TextView) findViewById(R.id.account_balance_text_view)).setText(Html.fromHtml(accountBalance));
            ((TextView) findViewById(R.id.continue_reading_text_view)).setText("欢迎继续阅读");
        } else {
            ((TextView) findViewById(R.id.account_balance_text_view)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.continue_reading_text_view)).setVisibility(View.GONE);
        }

        link = getIntent().getStringExtra("link");

        // Called once per onCreate with the link as received, before the continue button is wired.
        AnalyticsTracker.reportImpression(link);

        findViewById(R.id.continue_reading_button).setOnClickListener(this);

        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
