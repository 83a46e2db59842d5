/*
 * Contract for presenters that observe lifecycle events and are bound to a host through attach,
 * detach and release.
 */
package platform.mediapicker.base.presenter;

import androidx.lifecycle.LifecycleObserver;

import platform.mediapicker.naaga.nfana.PresenterHost;

public interface Presenter<V extends PresenterHost> extends LifecycleObserver {
    void attachView(V view);
    void detachView();
    void release();
}
