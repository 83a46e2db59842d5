/*
 * Shows the guest guide, marks it as shown under the class's simple name and offers login. The
 * button opens the login screen and then closes.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The guest guide queued by UserGuideRule: the button opens login; shown once.
 */
public class UserGuideActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored on creation, so the guide counts as shown even when it is closed without logging
        // in.
        PrefsStore.setBoolean(UserGuideActivity.class.getSimpleName(), true);
        image.setImageResource(R.drawable.guide_author);
        title.setText(R.string.active_user_guide_title);
        button.setText(R.string.active_login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login is opened with this activity as its context before the popup finishes.
                AccountManager.getInstance().openLogin(UserGuideActivity.this);
                finish();
            }
        });
    }
}
