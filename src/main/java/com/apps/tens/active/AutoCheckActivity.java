/*
 * Fills the popup from the share config held in ConfigStore, or closes at once when there is none.
 * The button routes to the config's schema through PushRouter and then closes.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;

/**
 * The sign-in popup queued by AutoCheckGuideRule: title, labels and button of the share config; the button opens its schema.
 */
public class AutoCheckActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppConfig.SignInfo info = ConfigStore.getInstance().getShareConfig();
        // Without a config nothing is shown, and the activity finishes in onCreate.
        if (info == null) {
            finish();
            return;
        }
        // guide_author is passed as the default image for the icon URL.
        ImageLoader.displayImage(image, info.icon, R.drawable.guide_author);
        title.setText(info.title);
        // The two labels are put on two lines, so firstLabel "A" and secondLabel "B" show as A, a
        // line break, then B.
        content.setText(info.firstLabel + "\n" + info.secondLabel);
        button.setText(info.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(AutoCheckActivity.this, info.schema);
                finish();
            }
        });
    }
}
