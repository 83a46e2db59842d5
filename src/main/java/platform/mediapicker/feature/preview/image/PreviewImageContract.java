/*
 * Pairs the image preview view and presenter types, each bound to the other by generics, with no
 * members of their own.
 */
package platform.mediapicker.feature.preview.image;

import platform.mediapicker.base.presenter.BasePreviewPresenter;
import platform.mediapicker.naaga.nfana.PreviewView;

/**
 * 预览图片Contract
 */
interface PreviewImageContract {
    interface View<P extends Presenter> extends PreviewView<P> {
    }

    abstract class Presenter<V extends View> extends BasePreviewPresenter<V> {
    }
}
