/*
 * Switches between two message fragments in one container. Each tab tap marks its tab and replaces
 * the container's content with the matching fragment, and the screen starts on the system tab.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;

/**
 * 消息: two tabs, system messages (SystemMessageMessageFragment, /message/sys) and interactions
 * (SysMessageFragment, /message/interact).
 */
public class SysMessageActivity extends BaseActivity {
    private TextView sysTab;
    private TextView actTab;
    /**
     * Both fragments are created once with the activity and reused, so switching tabs puts back
     * the same instance rather than a new one; index 0 is the system tab and index 1 interactions.
     */
    private final Fragment[] pages = {new SystemMessageMessageFragment(), new SysMessageFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("消息");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());

        sysTab = findViewById(R.id.tv_tab_system);
        actTab = findViewById(R.id.tv_tab_interact);
        sysTab.setOnClickListener(v -> select(0));
        actTab.setOnClickListener(v -> select(1));
        select(0);
    }

    private void select(int pos) {
        sysTab.setSelected(pos == 0);
        actTab.setSelected(pos == 1);
        // replace removes whatever fragment the container holds, so only one tab's page is
        // attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_message_content, pages[pos]).commit();
    }
}
