/*
 * Groups file-name extension strings by media kind in nested constant holders: three image
 * extensions, one audio and one video, each with its leading dot.
 */
package platform.mediapicker.gan.nfana;

public final class MediaExtensions {

    public  final class ImageExtensions {
        public static final String JPEG_EXTENSION = ".jpeg";
        public static final String JPG_EXTENSION = ".jpg";
        public static final String PNG_EXTENSION = ".png";
    }

    public final class AudioExtensions {
        public static final String AUDIO_EXTENSION = ".mp3";
    }

    public final class VideoExtensions {
        public static final String VIDEO_EXTENSION = ".mp4";
    }

}
