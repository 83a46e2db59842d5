/*
 * Hosts RankingFragment under a title bar whose left button closes the screen.
 */
package com.apps.tens.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;

/**
 * The ranking boards as a screen of their own (link top_index): a title bar over RankingFragment.
 */
public class RankingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.ranking_title);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // only on a fresh start avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new RankingFragment()).commit();
        }
    }
}
