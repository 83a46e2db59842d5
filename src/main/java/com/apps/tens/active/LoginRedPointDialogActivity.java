/*
 * Opens from an Intent carrying an IndexGiftPop under LoginRedPacketObject and shows the fixed
 * gift picture and title. The popup is closed by either control.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.active.gift.IndexGiftPop;

/**
 * The gift popup AccountManager opens after login (extra LoginRedPacketObject, an IndexGiftPop).
 */
public class LoginRedPointDialogActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndexGiftPop pop = (IndexGiftPop) getIntent().getSerializableExtra("LoginRedPacketObject");
        // Only whether the extra is present decides if the popup shows, and a missing extra makes
        // getSerializableExtra return null.
        if (pop == null) {
            finish();
            return;
        }
        image.setImageResource(R.drawable.icon_red_packet);
        title.setText(R.string.active_gift_title);
        button.setText(R.string.active_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
