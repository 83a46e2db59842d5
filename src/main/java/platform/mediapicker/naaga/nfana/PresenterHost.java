package platform.mediapicker.naaga.nfana;

import androidx.annotation.NonNull;

import platform.mediapicker.base.presenter.Presenter;

/**
 * 文件描述：presenter host
 * @param <P> presenter
 */
public interface PresenterHost<P extends Presenter> {
    /**
     * 设置presenter
     * @param presenter
     */
    void setPresenter(@NonNull P presenter);
}
