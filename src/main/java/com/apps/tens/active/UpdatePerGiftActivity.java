/*
 * Reads the new-user welfare config from ConfigStore and finishes at once when it is null. The
 * button routes to the welfare link when there is one, then closes.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.push.PushRouter;

/**
 * The new-user welfare popup queued by UpdatePerGiftGuideRule: the button opens the welfare link.
 */
public class UpdatePerGiftActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppConfig.NewWelfare info = ConfigStore.getInstance().getUserInfo();
        if (info == null) {
            finish();
            return;
        }
        image.setImageResource(R.drawable.icon_red_packet);
        title.setText(R.string.active_gift_title);
        button.setText(R.string.active_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link skips routing, so the button only closes the popup.
                if (!TextUtils.isEmpty(info.link)) {
                    PushRouter.dispatch(UpdatePerGiftActivity.this, info.link);
                }
                finish();
            }
        });
    }
}
