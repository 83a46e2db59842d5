package com.apps.tens.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The guest guide queued by UserGuideRule: the button opens login; shown once.
 */
public class UserGuideActivity extends BaseActivity {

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
        PrefsStore.setBoolean(UserGuideActivity.class.getSimpleName(), true);
        image.setImageResource(R.drawable.guide_author);
        title.setText(R.string.active_user_guide_title);
        button.setText(R.string.active_login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().openLogin(UserGuideActivity.this);
                finish();
            }
        });
    }
}
