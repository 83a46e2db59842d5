/*
 * Fragment base that builds a presenter in onCreate and attaches this fragment to it as view and
 * lifecycle observer. It detaches the view in onDestroyView, then unregisters and clears the
 * presenter in onDestroy.
 */
package platform.mediapicker.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import platform.mediapicker.base.presenter.BaseAbstractPresenter;
import platform.mediapicker.naaga.nfana.PresenterHost;

public abstract class BasePresenterFragment<V extends PresenterHost<P>, P extends BaseAbstractPresenter> extends Fragment {

    protected P presenter;

    protected void initPresenter() {
        // Casting this to V works only when the subclass implements V. setPresenter must assign
        // the presenter field, or the null check below skips attaching.
        V view = (V) this;
        view.setPresenter(createPresenter());
        if (null != presenter) {
            presenter.attachView(view);
            getLifecycle().addObserver(presenter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragments get onDestroyView before onDestroy, so the view is already detached by the
        // time this runs.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract void initView();

    protected abstract P createPresenter();

    protected abstract void reset();

    public interface FragmentCreatedCallback {
        void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);
    }
}
