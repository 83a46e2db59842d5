package platform.mediapicker.fainnnn;

import platform.mediapicker.data.config.MediaPickerConfig;

/**
 * {@link MediaPicker} launcher interface.
 */
public interface Launcher {

    /**
     * start action
     */
     void launch();

    /**
     * set {@link MediaPicker} config.
     *
     * @param config {@link MediaPickerConfig}
     * @return launcher
     */
     Launcher setConfig(MediaPickerConfig config);

    /**
     * get {@link MediaPickerConfig}
     * @return  {@link MediaPickerConfig}
     */
    MediaPickerConfig getConfig();

    /**
     * release {@link MediaPicker}
     */
    void release();
}
