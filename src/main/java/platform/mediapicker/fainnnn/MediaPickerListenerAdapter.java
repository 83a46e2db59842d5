/*
 * Gives an empty body for each of the nine MediaPickerListener callbacks, so a caller can subclass
 * it and override only the hooks it needs.
 */
package platform.mediapicker.fainnnn;

import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.config.MediaFilter;
import platform.mediapicker.taia.ImageLoader;

/**
 * {@link MediaPicker }
 */
public class MediaPickerListenerAdapter implements MediaPickerListener {


    /**
     * Receives the same MediaFilter that getOptions is about to return.
     */
    @Override
    public void onVideoConfig(MediaPickerBuilder builder, MediaFilter photoConfig) {

    }

    @Override
    public void onLauncher(MediaPickerBuilder builder, Launcher launcher) {

    }

    @Override
    public void onRelease(MediaPickerBuilder builder) {

    }

    @Override
    public void onImageLoader(MediaPickerBuilder builder, ImageLoader imageLoader) {

    }

    /**
     * Called by getImageLoader before the loader is read, not on a picker result.
     */
    @Override
    public void onResultRequested(MediaPickerBuilder builder) {

    }

    @Override
    public void onConfigSetting(MediaPickerBuilder builder, MediaPickerConfig mediaPickerConfig) {

    }

    @Override
    public void onStart(MediaPickerBuilder builder) {

    }

    @Override
    public void onConfigSet(MediaPickerBuilder builder, MediaPickerConfig mediaPickerConfig) {

    }

    /**
     * Called by getOptions just before onVideoConfig.
     */
    @Override
    public void onOptionsRequested(MediaPickerBuilder builder) {

    }
}
