package platform.mediapicker.gan.nfana;

/**
 * 文件描述：媒体类型
 */
public enum  MediaType {
    /** 图片 */
    TYPE_IMAGE,

    /** 音频 */
    TYPE_AUDIO,

    /** 视频 */
    TYPE_VIDEO
}
