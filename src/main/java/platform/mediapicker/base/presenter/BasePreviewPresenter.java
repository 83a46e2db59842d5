/*
 * Base presenter for preview screens. It fills a horizontal RecyclerView with a subclass-built
 * adapter that snaps one page at a time, and it posts counts into the fragment's
 * MediaPickerViewModel. Both methods dereference view.get(), so they need an attached view that
 * has not been collected.
 */
package platform.mediapicker.base.presenter;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;
import java.util.List;

import platform.mediapicker.atnga.nfana.MediaItemAdapter;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.feature.main.detail.MediaPickerViewModel;
import platform.mediapicker.naaga.nfana.PreviewView;

public abstract class BasePreviewPresenter<V extends PreviewView> extends BaseAbstractPresenter<V> {

    protected void updateCount(int count) {
        // A provider scoped to the same fragment returns the same MediaPickerViewModel on each
        // call, and postValue may be called from any thread.
        MediaPickerViewModel model = new ViewModelProvider(view.get().getFragment()).get(MediaPickerViewModel.class);
        model.getCount().postValue(count);
    }

    public void setupRecyclerView(RecyclerView recyclerView, List<MediaItem> items, int index) {
        if (recyclerView == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(view.get().getViewContext(), LinearLayoutManager.HORIZONTAL, false));
        // A null list becomes empty, so the adapter and the index check below still have a list to
        // work with.
        if (items == null) {
            items = new ArrayList<>();
        }
        MediaItemAdapter adapter = createAdapter(items, MediaPicker.getInstance().getBuilder().getLauncher().getConfig());

        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // fall back to the first item when the index is out of range
        recyclerView.scrollToPosition(index < 0 || index > items.size() ? 0 : index);
    }

    protected abstract MediaItemAdapter createAdapter(List<MediaItem> items, MediaPickerConfig config);
}
