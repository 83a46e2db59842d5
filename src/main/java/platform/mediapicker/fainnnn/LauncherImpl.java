/*
 * Starts MediaPickerActivity for a result from an Activity or a Fragment, each held only through a
 * WeakReference so the launcher does not keep its host alive. Each constructor fills just one of
 * the two references, and launch prefers the activity, falling back to the fragment. The config
 * set through setConfig rides on the intent as an extra. After release, later launch calls return
 * without doing anything.
 */
package platform.mediapicker.fainnnn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import platform.mediapicker.R;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.feature.main.container.MediaPickerActivity;

/**
 * Default {@link Launcher} implementation.
 */
class LauncherImpl implements Launcher {

    LauncherImpl(@NonNull Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    private MediaPickerConfig config;

    private WeakReference<Activity> activityRef;

    @Override
    public MediaPickerConfig getConfig() {
        return config;
    }

    @Override
    public Launcher setConfig(MediaPickerConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public void launch() {
        // Bails out when neither host is still reachable, or when only a fragment is left and it
        // has no context because it is not attached.
        if (activityRef == null || activityRef.get() == null) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            } else if (fragmentRef.get().getContext() == null) {
                return;
            }
        }


        Context context = null;

        if (activityRef != null && activityRef.get() != null) {

            context = activityRef.get();

        } else if (fragmentRef != null && fragmentRef.get() != null) {

            context = fragmentRef.get().getContext();

        }

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MediaPickerActivity.class);
        // The receiving side has to read the config back under this exact key.
        intent.putExtra("EXTRA_media_picker_config", config);

        Activity activity = null;
        if (activityRef != null && activityRef.get() != null) {

            // Request code 102 identifies this launch when the result comes back; a fragment host
            // gets the result in its own onActivityResult.
            activityRef.get().startActivityForResult(intent, 102);
            activity = activityRef.get();

        } else if (fragmentRef != null && fragmentRef.get() != null) {

            fragmentRef.get().startActivityForResult(intent, 102);
            // For a fragment host the transition is applied to its activity, which is null once
            // the fragment is detached, so the transition is then skipped.
            activity = fragmentRef.get().getActivity();

        }
        if (activity != null) {
            activity.overridePendingTransition(R.anim.mp_slide_in_right, R.anim.mp_slide_out_left);
        }

    }

    @Override
    public void release() {
        activityRef = null;
        fragmentRef = null;
        config = null;
    }


    LauncherImpl(@NonNull Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    private WeakReference<Fragment> fragmentRef;

}
