package com.apps.tens.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.guide.taia.ReadScheduleGuideRule;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.personalcenter.schedule.ReadScheduleData;

/**
 * The reading-schedule popup queued by ReadScheduleGuideRule: the title of the pending schedule; the button opens its schema.
 */
public class HReadScheduleActivity extends BaseActivity {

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
        final ReadScheduleData.ScheduleItem item = ReadScheduleGuideRule.pendingSchedule;
        if (item == null) {
            finish();
            return;
        }
        PrefsStore.setBoolean(HReadScheduleActivity.class.getSimpleName(), true);
        image.setVisibility(View.GONE);
        title.setText(item.title);
        button.setText(R.string.active_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(HReadScheduleActivity.this, item.schema);
                finish();
            }
        });
    }
}
