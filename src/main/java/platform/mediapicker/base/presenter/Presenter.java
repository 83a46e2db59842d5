package platform.mediapicker.base.presenter;

import androidx.lifecycle.LifecycleObserver;

import platform.mediapicker.view.base.BaseView;

/**
 * Extends LifecycleObserver so an implementation can be registered with a Lifecycle.
 */
public interface Presenter<V extends BaseView> extends LifecycleObserver {
    void attachView(V view);
    void detachView();
    void release();
}
