/*
 * Shows the schedule stored in ReadScheduleGuideRule.pendingSchedule, or finishes when it is null.
 * A flag under the class's simple name is stored as soon as the popup is shown. The button routes
 * to the schedule's schema.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.guide.taia.ReadScheduleGuideRule;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.personalcenter.schedule.ReadScheduleData;

/**
 * The reading-schedule popup queued by ReadScheduleGuideRule: the title of the pending schedule; the button opens its schema.
 */
public class HReadScheduleActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ReadScheduleData.ScheduleItem item = ReadScheduleGuideRule.pendingSchedule;
        if (item == null) {
            finish();
            return;
        }
        // The flag is set on showing, before any click, so closing with the close mark still
        // counts as shown.
        PrefsStore.setBoolean(HReadScheduleActivity.class.getSimpleName(), true);
        image.setVisibility(View.GONE);
        title.setText(item.title);
        button.setText(R.string.active_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is started before finish, using this activity as the context.
                PushRouter.dispatch(HReadScheduleActivity.this, item.schema);
                finish();
            }
        });
    }
}
