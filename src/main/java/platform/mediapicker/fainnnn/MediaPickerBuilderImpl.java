/*
 * Builder that ties together a weakly held host, a Launcher and an optional MediaPickerListener.
 * Every public method except release first calls ensureTarget. That call throws when no host is
 * reachable and otherwise creates a LauncherImpl for the host if none was supplied. The getters
 * and actions then fire listener hooks around their work, usually one before and one after. After
 * release all fields are null, so any later call other than release throws
 * IllegalArgumentException.
 */
package platform.mediapicker.fainnnn;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.config.MediaFilter;
import platform.mediapicker.taia.ImageLoader;

/**
 * {@link MediaPicker} builder
 */
class MediaPickerBuilderImpl implements MediaPickerBuilder {


    MediaPickerBuilderImpl(@NonNull Activity activity, Launcher launcher, MediaPickerListener listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.launcher = launcher;
        this.listener = listener;
    }

    private MediaPickerListener listener;


    private Launcher launcher;


    private WeakReference<Fragment> fragmentRef;


    MediaPickerBuilderImpl(@NonNull Fragment fragment, Launcher launcher, MediaPickerListener listener) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.launcher = launcher;
        this.listener = listener;
    }

    private WeakReference<Activity> activityRef;

    private void initActivityLauncher(@NonNull Activity activity) {
        if (launcher == null) {
            launcher = new LauncherImpl(activity);
        }
    }

    /**
     * Activity wins over fragment, the same order LauncherImpl uses, and a lazily built launcher
     * reuses whichever host passed the check.
     */
    private void ensureTarget(WeakReference<Activity> activityRef, WeakReference<Fragment> fragmentRef) {
        if (activityRef != null && activityRef.get() != null) {
            initActivityLauncher(activityRef.get());
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            initFragmentLauncher(fragmentRef.get());
        } else {
            // Also reached after release, which nulls both references.
            throw new IllegalArgumentException("not set activity or fragment");
        }
    }

    private void initFragmentLauncher(@NonNull Fragment fragment) {
        if (launcher == null) {
            launcher = new LauncherImpl(fragment);
        }
    }


    @Override
    public MediaFilter getOptions() {
        ensureTarget(activityRef, fragmentRef);
        if (listener != null) {
            listener.onOptionsRequested(this);
        }
        // With a LauncherImpl this needs withConfig to have run first, since that launcher's
        // config starts out null.
        MediaFilter videoConfig = this.launcher.getConfig().getVideoConfig();
        if (listener != null) {
            listener.onVideoConfig(this, videoConfig);
        }
        return videoConfig;
    }


    @Override
    public Launcher getLauncher() {
        ensureTarget(activityRef, fragmentRef);
        if (listener != null) {
            listener.onLauncher(this, this.launcher);
        }
        return this.launcher;
    }

    @Override
    public MediaPickerBuilder setListener(MediaPickerListener listener) {
        // The host is checked even though only the listener changes, so setting a listener after
        // release fails too.
        ensureTarget(activityRef, fragmentRef);
        this.listener = listener;
        return this;
    }


    @Override
    public MediaPickerBuilder withConfig(MediaPickerConfig config) {

        ensureTarget(activityRef, fragmentRef);

        if (listener != null) {
            // onConfigSetting sees the config before the launcher stores it, and onConfigSet sees
            // it after.
            listener.onConfigSetting(this, config);
        }

        launcher.setConfig(config);

        if (listener != null) {
            listener.onConfigSet(this, config);
        }

        return this;
    }


    @Override
    public void start() {
        ensureTarget(activityRef, fragmentRef);

        if (listener != null) {
            listener.onStart(this);
        }

        launcher.launch();

    }

    @Override
    public void release() {
        if (listener != null) {
            // The listener is told first, while the launcher and host references are still in
            // place.
            listener.onRelease(this);
        }
        if (launcher != null) {
            launcher.release();
        }
        // With every field null, a second release call does nothing.
        listener = null;
        launcher = null;
        activityRef = null;
        fragmentRef = null;
    }


    @Override
    public ImageLoader getImageLoader() {
        ensureTarget(activityRef, fragmentRef);
        if (listener != null) {
            // onResultRequested fires before the image engine is read from the config; like
            // getOptions, this needs a config set beforehand.
            listener.onResultRequested(this);
        }
        ImageLoader imageLoader = this.launcher.getConfig().getImageEngine();
        if (listener != null) {
            listener.onImageLoader(this, imageLoader);
        }
        return imageLoader;
    }

}
