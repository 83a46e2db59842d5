package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Stand-in for SwipeBackLayout's SwipeBackFragmentActivity: a FragmentActivity whose content can
 * be swiped right to close it (see SwipeBackLayout), unless setSwipeBackEnabled(false).
 */
public class SwipeBackFragmentActivity extends FragmentActivity {
    private SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.setEnableGesture(isSwipeBackEnabled());
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnabled(boolean enable) {
        swipeBackEnabled = enable;
        swipeBackLayout.setEnableGesture(enable);
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }
}
