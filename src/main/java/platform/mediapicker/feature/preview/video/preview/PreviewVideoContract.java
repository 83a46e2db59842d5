/*
 * Pairs the video preview view and presenter types; the view adds onVideoClicked, which the
 * presenter calls with a clicked item's name.
 */
package platform.mediapicker.feature.preview.video.preview;

import platform.mediapicker.base.presenter.BasePreviewPresenter;
import platform.mediapicker.naaga.nfana.PreviewView;

/**
 * 预览视频Contract
 */
interface PreviewVideoContract {
    interface View<P extends Presenter> extends PreviewView<P> {
        void onVideoClicked(String path);
    }

    abstract class Presenter<V extends View> extends BasePreviewPresenter<V> {
    }
}
