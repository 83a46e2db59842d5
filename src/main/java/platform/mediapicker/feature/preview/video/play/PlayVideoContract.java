/*
 * Pairs the video playback view and presenter types, each bound to the other by generics; the view
 * only hosts a presenter.
 */
package platform.mediapicker.feature.preview.video.play;

import platform.mediapicker.base.presenter.BaseAbstractPresenter;
import platform.mediapicker.naaga.nfana.PresenterHost;

/**
 * 视频播放Contract
 */
interface PlayVideoContract {
    interface View<P extends Presenter> extends PresenterHost<P> {
    }

    abstract class Presenter<V extends View> extends BaseAbstractPresenter<V> {
    }
}
