package platform.mediapicker.fainnnn;

import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.config.MediaFilter;
import platform.mediapicker.taia.ImageLoader;

/**
 * {@link MediaPicker }
 */
public interface MediaPickerListener {

    /**
     * on builder.getOptions()
     */
    void onVideoConfig(MediaPickerBuilder builder, MediaFilter photoConfig);

    /**
     * on builder.getLauncher()
     */
    void onLauncher(MediaPickerBuilder builder, Launcher launcher);

    /**
     * on builder.release()
     */
    void onRelease(MediaPickerBuilder builder);

    /**
     * on builder.getImageLoader()
     */
    void onImageLoader(MediaPickerBuilder builder, ImageLoader imageLoader);

    /**
     * before builder.getImageLoader() reads the image loader
     */
    void onResultRequested(MediaPickerBuilder builder);

    /**
     * on builder.withConfig(MediaPickerConfig mediaPickerConfig)
     */
    void onConfigSetting(MediaPickerBuilder builder, MediaPickerConfig mediaPickerConfig);

    /**
     * on builder.start()
     */
    void onStart(MediaPickerBuilder builder);

    /**
     * after builder.withConfig(MediaPickerConfig  mediaPickerConfig)
     */
    void onConfigSet(MediaPickerBuilder builder, MediaPickerConfig mediaPickerConfig);

    /**
     * before builder.getOptions() reads the video config
     */
    void onOptionsRequested(MediaPickerBuilder builder);
}
