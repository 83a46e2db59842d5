/*
 * Base activity for the app's screens. onCreate sets up a transparent, edge-to-edge status bar and
 * optional full-screen mode, then registers the activity in ActivityStack and sets up swipe-back.
 * It stops voice reading and auto-reading unless the top screen is a reader, splash or guide
 * screen, then adds a full-size overlay view. Subclasses change behaviour by overriding
 * isFullScreenMode, isLightStatusBar and shouldRegisterActivity. The created flag is true only
 * between onCreate and onDestroy, and it gates the loading-dialog methods. onNewIntent and
 * onDestroy keep ActivityStack in step with the activity's life.
 */
package com.apps.tens.common.uibase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.R;
import com.apps.tens.SplashActivity;
import com.apps.tens.common.ActivityStack;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.common.guide.HInnerGuideLandscapeActivity;
import com.apps.tens.common.gaannag.PayManager;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.utils.loadingdialog.view.LoadingDialog;
import com.apps.tens.common.utils.NightModeUtil;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.tts.TtsPlayer;
import com.apps.tens.reader.HReaderActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.imid.swipebacklayout.lib.app.SwipeBackFragmentActivity;

/**
 * 抽离有通用方法的Activity
 */
public class BaseActivity extends SwipeBackFragmentActivity {

    /**
     * 全局遮罩层
     */
    public TextView maskView;

    private LoadingDialog loadingDialog;

    // 用于判断onCreate方法是否回调（true：onCreate正常回调，false：onCreate未回调或onDestroy已回调);
    private boolean created = false;

    // resume计数器
    private int resumeCount = 0;

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard closes whichever view in this window
        // holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name; getDimensionPixelSize
        // returns it already converted to pixels for the current density.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        // 取消全屏设置
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 全局加上半透明遮罩层
     */
    void addMaskView() {
        // In night mode the overlay uses R.color.t_66000000; otherwise it uses R.color.t_00000000.
        // It fills the content frame and is added as the frame's last child, so it is drawn above
        // the screen's own content.
        FrameLayout contentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        maskView = new TextView(this);
        if (NightModeUtil.isNightMode()) {
            maskView.setBackgroundColor(getResources().getColor(R.color.t_66000000));
        } else {
            maskView.setBackgroundColor(getResources().getColor(R.color.t_00000000));
        }
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 在下一个loop中加入覆盖层
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onCreate calls this before a subclass has run setContentView. Posting the add
                // with a 10 ms delay places the overlay after that content in the frame, so it
                // ends up on top instead of underneath.
                contentView.addView(maskView);
            }
        }, 10);
    }

    /**
     * 隐藏loading对话款
     */
    public void hideLoading() {
        if (!created) {// 调用方用了异步任务，可能回调时该Activity已经destroy了，此时将照成WindowManager$BadTokenException
            return;
        }
        // loadingDialog is null until showLoading2 first runs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading2() {
        if (!created) {
            return;
        }
        // Any dialog still showing is dismissed before the field is replaced, so an earlier dialog
        // is not left on screen with nothing able to dismiss it.
        hideLoading();
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so Back does not close it; hideLoading must be called.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 26, super.onCreate rejects a fixed orientation on a translucent or floating
        // window. The orientation is therefore cleared first, and this only works because it runs
        // before the super call.
        if (Build.VERSION.SDK_INT == 26 && isWindowTranslucent()) {
            clearFixedOrientation();
        }

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // From API 23 the app draws the status bar background itself, clears translucency and
        // makes the bar transparent. LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend
        // under the bar, and the LIGHT_STATUS_BAR flag switches the icons to dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int systemVisibility = isLightStatusBar()
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemVisibility);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 22 has no status bar colour control here, so a translucent status bar is
            // the only option used.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isFullScreenMode()) {
            // 带刘海的手机全屏即可（API 28 之上）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // SHORT_EDGES lets the full-screen window extend into a display cutout on API 28
                // and above.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Set before the rest of setup so showLoading2 and hideLoading work from here until
        // onDestroy.
        created = true;
        // 加入activity到堆栈
        ActivityStack.pushActivity(this);
        // 清空分享帮助类
        ShareLauncher.getInstance().clear();
        // An edge size equal to the screen width lets a swipe-back gesture start anywhere across
        // the screen, not just at the left edge.
        getSwipeBackLayout().setEdgeSize(ScreenUtils.getScreenWidth(this));
        getSwipeBackLayout().setSensitivity(this, 0.5f);
        getSwipeBackLayout().setSlope(0.4f);
        // Off by default; a subclass opts in by returning true from shouldRegisterActivity.
        if (shouldRegisterActivity()) {
            ActivityStack.finishDuplicates(this);
        }
        // 退出语音听书
        if (!(ActivityStack.getTopActivity() instanceof HReaderActivity)
                && !(ActivityStack.getTopActivity() instanceof SplashActivity)
                && !(ActivityStack.getTopActivity() instanceof HInnerGuideActivity)
                && !(ActivityStack.getTopActivity() instanceof HInnerGuideLandscapeActivity)) {
            // This block runs after this activity has been pushed, and only when the top of the
            // stack is not a reader, splash or guide screen. Any active text-to-speech playback is
            // stopped and the user is told with a toast.
            TtsPlayer ttsManager = TtsPlayer.getInstance();
            if (!ttsManager.isIdle()) {
                ttsManager.stop();
                ToastUtil.showToast("已退出语音朗读");
            }

            // Auto-reading is stopped on a reader activity still held lower in the stack, so it
            // does not keep turning pages behind the new screen.
            Activity activity = ActivityStack.findActivity(HReaderActivity.class);
            if (activity != null) {
                HReaderActivity readerActivity = (HReaderActivity) activity;
                if (readerActivity.autoReadHelper.isAutoReading()) {
                    readerActivity.autoReadHelper.stop();
                }
            }
        }
        // 加上半透明遮罩层
        addMaskView();

        PayManager.getInstance().queryAndReport("", "");
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that late async callbacks to hideLoading or
        // showLoading2 return early instead of touching a dead window.
        created = false;
        super.onDestroy();
        // 从堆栈移除该对象
        ActivityStack.getStack().remove(this);
    }

    @SuppressLint("WrongConstant")
    private boolean clearFixedOrientation() {
        try {
            // Reads Activity's private mActivityInfo by reflection and sets screenOrientation to
            // -1, the unspecified value. Returns true on success; any reflection failure is
            // printed and gives false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            @SuppressLint("PrivateApi")
            Class<?> styleable = Class.forName("com.android.internal.R$styleable");
            // Reads the internal Window styleable attribute set, resolves it against this
            // activity's theme and passes it to the hidden ActivityInfo.isTranslucentOrFloating.
            // Any exception leaves the result false, so the API 26 workaround is then skipped.
            Field Window = styleable.getField("Window");
            int[] ints = (int[]) Window.get(null);
            TypedArray typedArray = this.obtainStyledAttributes(ints);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, typedArray);

            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. Removing and
        // re-pushing then moves this instance to the top of ActivityStack.
        setIntent(intent);
        ActivityStack.getStack().remove(this);
        ActivityStack.pushActivity(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Incremented on every resume, so getResumeCount returns 1 after the first onResume and 2
        // after returning from another screen.
        MobclickAgent.onResume(this);
        //计数器+1
        resumeCount++;
    }

    protected int getResumeCount() {
        return resumeCount;
    }

    /**
     * 设置Activity的Window背景为透明色
     */
    public void setWindowBackgroundTransparent() {
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        //计数器-1
        resumeCount--;
    }

    /**
     * When a subclass returns true, onCreate calls ActivityStack.finishDuplicates with this
     * activity.
     */
    protected boolean shouldRegisterActivity() {
        return false;
    }

    /**
     * Sets the status bar icons dark (true) or light (false), as onCreate does from isLightStatusBar.
     */
    public void setStatusBarTint(boolean light) {
        // Replaces the whole system UI visibility value, so any other visibility flags set earlier
        // on the decor view are dropped. Does nothing below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        }
    }

    /**
     * 默认非全屏，特殊的放开
     */
    public boolean isFullScreenMode() {
        return false;
    }

    public boolean isLightStatusBar() {
        return true;
    }


    /**
     * Intent extra keys shared by screens that pass novel data.
     */
    public static final String EXTRA_NOVEL_TYPE = "NOVEL_TYPE";

    public static final String EXTRA_NOVEL_ID = "NOVEL_ID";

}
