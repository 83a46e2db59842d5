/*
 * Base presenter that holds its view only through a weak reference. attachView wraps the given
 * view, and detachView calls release() before dropping the reference. isViewDetached is true
 * before attach, after detach, or once the view has been garbage collected. Empty lifecycle hooks
 * let subclasses react to owner lifecycle events.
 */
package platform.mediapicker.base.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

import platform.mediapicker.naaga.nfana.PresenterHost;

public abstract class BaseAbstractPresenter<V extends PresenterHost> implements Presenter<V> {
    protected WeakReference<V> view;
    @Override
    public void attachView(V attachedView) {
        view = new WeakReference<>(attachedView);
    }
    @Override
    public void detachView() {
        // release() runs while the view is still set, so subclasses can still reach it during
        // cleanup.
        release();
        view = null;
    }
    protected boolean isViewDetached() {
        return view == null || view.get() == null;
    }

    /**
     * 这些生命周期方法，是子类使用的
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
    }

}
