/*
 * Shows the privacy title and text with an agree button. Only that button stores privacy_show
 * before closing.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The privacy notice (PrivacyPolicyGuideRule, SexChooseActivity): agreeing stores privacy_show, so it is not shown again.
 */
public class PrivacyPolicyActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image.setVisibility(View.GONE);
        title.setText(R.string.active_privacy_title);
        content.setText(R.string.active_privacy_content);
        button.setText(R.string.active_agree);
        // The close mark from the base class finishes without storing privacy_show, so the notice
        // can be shown again.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.setBoolean("privacy_show", true);
                finish();
            }
        });
    }
}
