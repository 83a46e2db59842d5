/*
 * Presenter for video playback that holds no resources, so release does nothing.
 */
package platform.mediapicker.feature.preview.video.play;

/**
 * 视频播放
 */
class PlayVideoPresenter extends PlayVideoContract.Presenter<PlayVideoContract.View> {

    @Override
    public void release() {
    }
}
