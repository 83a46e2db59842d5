package platform.mediapicker.fainnnn;

import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.config.MediaFilter;
import platform.mediapicker.taia.ImageLoader;

/**
 * {@link MediaPicker} builder
 */
public interface MediaPickerBuilder {

    /**
     * get imageLoader
     *
     * @return configured {@link ImageLoader}
     */
    ImageLoader getImageLoader();

    /**
     * get {@link VideoConfig}
     * configured {@link VideoConfig}
     */
    MediaFilter getOptions();

    /**
     * get {@link Launcher}
     * configured {@link Launcher}
     */
    Launcher getLauncher();


    /**
     * set  listener when MediaPicker interact.
     * @param listener  {@link MediaPickerListener} default support {@link MediaPickerListenerAdapter}
     */
    MediaPickerBuilder setListener(MediaPickerListener listener);

    /**
     * Config the whole MediaPicker.
     *
     * @param config {@link MediaPickerConfig}
     */
    MediaPickerBuilder withConfig(MediaPickerConfig config);

    /**
     * launch MediaPicker
     */
    void start();

    /**
     * release {@link MediaPicker}
     */
    void release();
}
