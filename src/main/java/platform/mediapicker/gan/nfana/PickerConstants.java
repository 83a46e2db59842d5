/*
 * Holds the picker's shared integer codes (the request codes and an enabled/disabled flag pair)
 * and its Intent extra keys. Each key is built by prefixing one fixed string, so all the picker's
 * extras share that prefix.
 */
package platform.mediapicker.gan.nfana;

/**
 * 文件描述：MediaPicker中使用的常量类
 */
public class PickerConstants {
    /** 无请求 */
    public static final int NO_REQUEST = -1;

    /** 请求图片 */
    public static final int REQUEST_CODE_IMAGE = 102;

    /** 请求视频 */
    public static final int REQUEST_CODE_VIDEO = 103;

    /** Flag */
    public static class Flag {
        public static final int enabled = 1;
        public static final int disabled = 0;
    }

    /** EXTRAS */
    private static final String extraPrefix = "EXTRA_";

    /** MediaPickerConfig */
    public static final String mediaPickerConfig = extraPrefix + "media_picker_config";

    /** pickedMediaList */
    public static final String pickedMediaList = extraPrefix + "picked_media_list";

    /** hideLoading */
    public static final String hideLoading = extraPrefix + "hide_loading";
}
