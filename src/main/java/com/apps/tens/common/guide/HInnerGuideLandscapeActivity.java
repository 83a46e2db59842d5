/*
 * The landscape counterpart of the portrait guide chain: each instance shows and removes the head
 * of guideLayoutIDs, and finish relaunches this class with what remains. It sets no status-bar
 * flags.
 */
package com.apps.tens.common.guide;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;

import java.util.ArrayList;

public class HInnerGuideLandscapeActivity extends BaseActivity {
    ArrayList<Integer> layoutIds;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        // Relaunches only while ids remain, so the chain stops after the last layout.
        if (layoutIds != null && layoutIds.size() > 0) {
            Bundle b = new Bundle();
            b.putIntegerArrayList("guideLayoutIDs", layoutIds);
            NavigationUtils.startActivityWithExtras(this, HInnerGuideLandscapeActivity.class, b);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowBackgroundTransparent();
        // prepareLayout is empty and runs before the extras are read.
        prepareLayout();
        if (getIntent() != null && getIntent().getExtras() != null) {
            layoutIds = getIntent().getExtras().getIntegerArrayList("guideLayoutIDs");
        }

        // A missing or empty list leaves the activity with no content view and no tap-to-finish
        // listener.
        if (layoutIds != null && layoutIds.size() > 0) {
            View root = View.inflate(this, layoutIds.remove(0), null);
            setContentView(root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void prepareLayout() {

    }
}
