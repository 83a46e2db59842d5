package com.apps.tens.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The privacy notice (PrivacyPolicyGuideRule, SexChooseActivity): agreeing stores privacy_show, so it is not shown again.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_popup_dialog);
        final ImageView image = (ImageView) findViewById(R.id.iv_popup_image);
        final TextView title = (TextView) findViewById(R.id.tv_popup_title);
        final TextView content = (TextView) findViewById(R.id.tv_popup_content);
        final TextView button = (TextView) findViewById(R.id.tv_popup_button);
        findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image.setVisibility(View.GONE);
        title.setText(R.string.active_privacy_title);
        content.setText(R.string.active_privacy_content);
        button.setText(R.string.active_agree);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.setBoolean("privacy_show", true);
                finish();
            }
        });
    }
}
