package platform.mediapicker.naaga.nfana;

import android.content.Context;

import androidx.fragment.app.Fragment;

import platform.mediapicker.base.presenter.BasePreviewPresenter;

/**
 * 文件描述：preview view
 */
public interface PreviewView<P extends BasePreviewPresenter> extends PresenterHost<P> {
    /**
     * 获取Context
     * @return Context
     */
    Context getViewContext();

    /**
     * 获得fragment
     * @return Fragment
     */
    Fragment getFragment();
}
