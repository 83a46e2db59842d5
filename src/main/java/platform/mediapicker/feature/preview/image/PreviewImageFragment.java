/*
 * Hosts the image preview screen. newInstance writes the item list and start position into fields
 * inherited from BasePreviewFragment. The fragment creates PreviewImagePresenter as its presenter
 * and reports its parent fragment as the fragment that presenter works with.
 */
package platform.mediapicker.feature.preview.image;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.ui.fragment.BasePreviewFragment;

/**
 * 预览Fragment
 */
public class PreviewImageFragment extends BasePreviewFragment<PreviewImageContract.View<PreviewImageContract.Presenter>, PreviewImageContract.Presenter> implements PreviewImageContract.View<PreviewImageContract.Presenter> {

    /**
     * 创建实例
     */
    public static PreviewImageFragment newInstance(List<MediaItem> list, int currentPosition) {
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.items = list;
        fragment.position = currentPosition;
        return fragment;
    }

    @Override
    public Context getViewContext() {
        // May be null while the fragment is not attached to a context.
        return getContext();
    }

    @Override
    public Fragment getFragment() {
        // Returns the parent rather than this fragment, so callers get the fragment that contains
        // this preview, or null if there is none.
        return getParentFragment();
    }


    @Override
    protected PreviewImageContract.Presenter createPresenter() {
        return new PreviewImagePresenter();
    }

    @Override
    public void setPresenter(@NonNull PreviewImageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
    }


}
