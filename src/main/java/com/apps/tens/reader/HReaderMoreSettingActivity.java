/*
 * Shows the reader's extra settings: a two-way page turn style choice and a volume-key switch,
 * both seeded from the launching intent's "pageTurnStyle" and "volumeControl" extras. Changes are
 * not returned as an activity result. Instead, each user change is posted on the default EventBus
 * as a PageTurningChangedEvent or a ToggleState, so any subscriber sees it at once. The title
 * bar's left button just finishes the activity.
 */
package com.apps.tens.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.reader.annn.PageTurningChangedEvent;
import com.apps.tens.reader.annn.ToggleState;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

public class HReaderMoreSettingActivity extends BaseActivity {

    /**
     * 0 selects the ar option and 1 the silk option; the value stays 0 when the intent has no
     * extras.
     */
    private int pendingPageTurnStyle = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_more_setting);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                HReaderMoreSettingActivity.this.finish();
            }
        });
        initPageTurnOptions();
        initVolumeControl();
    }

    void initPageTurnOptions() {
        final CheckedTextView arOption = (CheckedTextView) findViewById(R.id.ctv_page_turn_ar);
        final CheckedTextView silkOption = (CheckedTextView) findViewById(R.id.ctv_page_turn_silk);
        if (getIntent() != null && getIntent().getExtras() != null) {
            pendingPageTurnStyle = getIntent().getExtras().getInt("pageTurnStyle", 0);
        }
        // the passed page turn style starts checked
        arOption.setChecked(pendingPageTurnStyle == 0);
        // A style other than 0 or 1 leaves both options unchecked, and the first tap on either one
        // then posts an event.
        silkOption.setChecked(pendingPageTurnStyle == 1);
        arOption.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Tapping the option that is already checked does nothing, so an event is posted
                // only on a real change and the two options stay mutually exclusive.
                if (!arOption.isChecked()) {
                    arOption.setChecked(true);
                    silkOption.setChecked(false);
                    EventBus.getDefault().post(new PageTurningChangedEvent(0));
                }
            }
        });
        silkOption.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (!silkOption.isChecked()) {
                    arOption.setChecked(false);
                    silkOption.setChecked(true);
                    EventBus.getDefault().post(new PageTurningChangedEvent(1));
                }
            }
        });
    }

    void initVolumeControl() {
        final Switch volumeControlSwitch = (Switch) findViewById(R.id.switch_volume_control);
        // Defaults to enabled when the extra is absent; the checked state is set before the
        // listener is attached, so seeding the switch posts no ToggleState.
        boolean isVolumeControlEnabled = getIntent().getBooleanExtra("volumeControl", true);
        volumeControlSwitch.setChecked(isVolumeControlEnabled);
        volumeControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventBus.getDefault().post(new ToggleState(isChecked));
                // Also records the toggle as an analytics event with the value "on" or "off".
                MobclickAgent.onEvent(Application.getContext(), "READER_VOLUME_CONTROL\n", isChecked ? "on" : "off");
            }
        });
    }
}
