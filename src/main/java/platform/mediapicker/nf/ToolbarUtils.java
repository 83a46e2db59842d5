/*
 * Turns a Toolbar into the activity's support action bar and styles it to extend under the status
 * bar: the status bar height is added to the toolbar's height and used as top padding, and the
 * colors and back icon come from the style config. One overload takes the full picker config and
 * chooses the title by media type; the other takes only a style and uses a fixed preview title.
 */
package platform.mediapicker.nf;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import platform.mediapicker.R;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.config.StyleConfig;

/**
 * 文件描述：toolbar 工具类
 */
public class ToolbarUtils {
    /**
     * 设置toolbar
     */
    public static void setupToolbar(FragmentActivity activity, Toolbar toolbar, MediaPickerConfig mediaPickerConfig) {
        // Any null argument leaves the toolbar untouched; the activity must be an
        // AppCompatActivity or the cast below throws ClassCastException.
        if (activity == null || toolbar == null || mediaPickerConfig == null) {
            return;
        }
        String toolBarTitle = "";
        // Dereferenced at once while the parameter still holds the activity, so get() cannot
        // return null here.
        WeakReference<AppCompatActivity> activityWeakReference = new WeakReference<>((AppCompatActivity) activity);
        activityWeakReference.get().setSupportActionBar(toolbar);
        ActionBar actionBar = activityWeakReference.get().getSupportActionBar();
        if (actionBar != null) {
            // Turns off the action bar's own title display; the title text is set directly on the
            // toolbar below.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        // Adds to the current layout height, so calling this twice on one toolbar adds the status
        // bar height twice; for example a 168px toolbar with a 72px status bar becomes 240px, then
        // 312px. The toolbar must already have layout params.
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.setBackgroundColor(mediaPickerConfig.getStyle().getBackgroundColor());
        toolbar.setNavigationIcon(mediaPickerConfig.getStyle().getBackIconRes());

        switch (mediaPickerConfig.getMediaType()) {
            case TYPE_AUDIO:
                toolBarTitle = activityWeakReference.get().getString(R.string.mp_select_audio);
                break;
            case TYPE_IMAGE:
                toolBarTitle = activityWeakReference.get().getString(R.string.mp_select_image);
                break;
            case TYPE_VIDEO:
                toolBarTitle = activityWeakReference.get().getString(R.string.mp_select_video);
                break;
        }
        // An empty title leaves whatever title the toolbar already had.
        if (!TextUtils.isEmpty(toolBarTitle)) {
            toolbar.setTitle(toolBarTitle);
            toolbar.setTitleTextColor(mediaPickerConfig.getStyle().getTextColor());
        }
    }

    /**
     * 设置toolbar
     */
    public static void setupToolbar(FragmentActivity activity, Toolbar toolbar, StyleConfig styleConfig) {
        if (activity == null || toolbar == null || styleConfig == null) {
            return;
        }
        // Fixed title for the preview screen, so the emptiness check below always passes.
        String toolBarTitle = "预览";
        WeakReference<AppCompatActivity> activityWeakReference = new WeakReference<>((AppCompatActivity) activity);
        activityWeakReference.get().setSupportActionBar(toolbar);
        ActionBar actionBar = activityWeakReference.get().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        // Same height and padding adjustment as the config overload, with the same effect if
        // called twice.
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.setBackgroundColor(styleConfig.getBackgroundColor());
        toolbar.setNavigationIcon(styleConfig.getBackIconRes());
        if (!TextUtils.isEmpty(toolBarTitle)) {
            toolbar.setTitle(toolBarTitle);
            toolbar.setTitleTextColor(styleConfig.getTextColor());
        }
    }

    /** 获得状态栏高度 */
    private static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the
        // result is 0, and the toolbar keeps its original height and padding.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
