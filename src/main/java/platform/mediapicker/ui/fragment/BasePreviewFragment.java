/*
 * Preview fragment base that inflates a list layout and hands its RecyclerView to the presenter,
 * together with the items and starting position set on this fragment.
 */
package platform.mediapicker.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.presenter.BasePreviewPresenter;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.naaga.nfana.PreviewView;

public abstract class BasePreviewFragment<V extends PreviewView<P>, P extends BasePreviewPresenter> extends BasePresenterFragment<V, P> {

    protected List<MediaItem> items;
    protected int position;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mp_fragment_preview_image, container, false);
        RecyclerView previewList = v.findViewById(R.id.rv_mp_preview_image_list);
        // presenter is already set here because BasePresenterFragment builds it in onCreate, which
        // runs before onCreateView. items and position must be filled before the view is created.
        presenter.setupRecyclerView(previewList, items, position);
        return v;
    }

    @Override
    protected void reset() {
        items = null;
        position = 0;
    }
}
