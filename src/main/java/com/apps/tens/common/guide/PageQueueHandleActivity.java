/*
 * Runs a queue of guide items in the order given. onCreate reads the serialized array, and
 * processNext advances index and then launches an activity, launches a single-layout guide for
 * result, or skips the item. Each result with request code 1000 calls processNext again, so the
 * items run one after another. Running past the last item finishes this activity and posts
 * GuestPopData on EventBus, while an entry of neither kind ends the queue without that post. A
 * UserInfoWrapper event closes the queue early.
 */
package com.apps.tens.common.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.apps.tens.common.ActivityStack;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.config.GuestPopData;
import com.apps.tens.fihat.user.UserInfoWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PageQueueHandleActivity extends BaseActivity {
    Object[] queueItems;

    /**
     * Starts at -1 so that the first processNext call moves to item 0.
     */
    int index = -1;

    private void processNext() {
        ++index;
        if (index < queueItems.length) {
            QueueItem qi = null;
            try {
                // A non-QueueItem element throws here, so qi stays null and the queue ends at the
                // final else.
                qi = (QueueItem) queueItems[index];
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((qi != null) && (qi instanceof ActivityQueueItem)) {
                ActivityQueueItem aqi = (ActivityQueueItem) qi;
                if (aqi.shouldShow()) {
                    // An existing, unfinished instance of the target class is finished before a
                    // new one is started for result.
                    Activity a = ActivityStack.findActivity(aqi.activityClass);
                    if (a != null && !a.isFinishing()) {
                        a.finish();
                    }
                    NavigationUtils.startActivityClassForResult(this, aqi.activityClass, 1000);
                } else {
                    // A skipped item recurses straight into the next one, one call deeper per
                    // skip.
                    processNext();
                }
            } else if ((qi != null) && (qi instanceof LayoutGuideItem)) {
                // The key is the prefix, an underscore and the bare id, such as prefix_5.
                // GuideHelper's keys wrap ids in brackets, such as prefix_[5], so the two flags
                // are separate.
                String key = AppInfo.getKeyPrefix() + "_" + ((LayoutGuideItem) qi).layoutId;
                if (!PrefsStore.getBoolean(key, false)) {
                    Bundle b = new Bundle();
                    ArrayList<Integer> layouts = new ArrayList<>();
                    layouts.add(((LayoutGuideItem) qi).layoutId);
                    b.putIntegerArrayList("guideLayoutIDs", layouts);
                    NavigationUtils.startActivityForResultWithExtras(this, HInnerGuideActivity.class, b, 1000);
                    PrefsStore.setBoolean(key, true);
                } else {
                    processNext();
                }
            } else {
                this.finish();
            }
        } else {
            // Only a queue that runs past its last item posts GuestPopData.
            this.finish();
            EventBus.getDefault().post(new GuestPopData());
        }
    }

    protected void applyWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View placeHolder = new View(this);
            placeHolder.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, including a cancel, advances the queue, and other request codes are
        // ignored.
        if (requestCode == 1000) {
            processNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWindowBackgroundTransparent();
        applyWindowFlags();

        try {
            // A missing extras bundle or a non-array value is caught and leaves queueItems null,
            // so the activity finishes.
            queueItems = (Object[]) getIntent().getExtras().getSerializable("queueItems");
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (queueItems != null) {
            processNext();
        } else {
            this.finish();
        }

        // Paired with unregister in onDestroy; keep both together.
        EventBus.getDefault().register(this);
        prepareLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted UserInfoWrapper and ends the queue without posting
     * GuestPopData.
     */
    public void onEventMainThread(UserInfoWrapper wrapper) {
        finish();
    }

    private void prepareLayout() {

    }
}
