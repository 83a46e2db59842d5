/*
 * Shows a chain of full-screen layouts one at a time. onCreate takes the guideLayoutIDs list from
 * the intent, inflates and removes its first id, and a tap anywhere calls finish. finish then
 * starts a new instance carrying the shortened list, so ids [a, b, c] become three screens, and
 * the last one finds an empty list and launches nothing. The status bar is made transparent so the
 * layouts draw beneath it.
 */
package com.apps.tens.common.guide;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;

import java.util.ArrayList;

/**
 * 新手引导页面
 */
public class HInnerGuideActivity extends BaseActivity {
    ArrayList<Integer> layoutIds;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        // Because onCreate has already removed the displayed id, the list passed on here holds
        // only the screens not yet shown.
        if (layoutIds != null && layoutIds.size() > 0) {
            Bundle b = new Bundle();
            b.putIntegerArrayList("guideLayoutIDs", layoutIds);
            NavigationUtils.startActivityWithExtras(this, HInnerGuideActivity.class, b);
        }
    }

    protected void applyWindowFlags() {
        // From API 23 the status bar is transparent and the layout extends beneath it; from API 19
        // to 22 the translucent-status flag is used instead.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowFlags();
        setWindowBackgroundTransparent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            layoutIds = getIntent().getExtras().getIntegerArrayList("guideLayoutIDs");
        }

        // The extras must hold a non-empty list, and remove(0) consumes the id this instance
        // shows.
        View root = View.inflate(this, layoutIds.remove(0), null);
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        prepareLayout();
    }

    /**
     * An empty hook called at the end of onCreate, after the content view is set, which subclasses
     * can override.
     */
    protected void prepareLayout() {

    }
}
