/*
 * Builds the video preview adapter. Item clicks update the selection count. A tap on a row's play
 * icon looks up that row's MediaItem and passes its info name to the view's onVideoClicked.
 * Release has nothing to free.
 */
package platform.mediapicker.feature.preview.video.preview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.atnga.nfana.MediaItemAdapter;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.data.config.MediaPickerConfig;

/**
 * 预览视频Presenter
 */
class PreviewVideoPresenter extends PreviewVideoContract.Presenter<PreviewVideoContract.View> {
    @Override
    protected MediaItemAdapter createAdapter(List<MediaItem> list, MediaPickerConfig config) {
        PreviewVideoAdapter adapter = new PreviewVideoAdapter(R.layout.mp_rv_preview_item, list, new BaseMediaAdapter.OnItemListener() {
            @Override
            public void onItemClick(boolean selected, int position, int selectPosition, MediaItem data) {
                //选中当前item
                updateCount(selectPosition);
            }
        });
        // Only the play icon is registered for child clicks, so the listener below fires just for
        // it.
        adapter.addChildClickViewIds(R.id.iv_mp_preview_item_play);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter clickedAdapter, android.view.View view, int position) {
                // Returns early when isViewDetached reports true, before view.get() is
                // dereferenced.
                if (isViewDetached()) {
                    return;
                }
                Object object = clickedAdapter.getItem(position);
                if (object instanceof MediaItem) {
                    // A null info gives a null path, which the fragment ignores.
                    PreviewVideoPresenter.this.view.get().onVideoClicked(((MediaItem) object).getInfo() == null ? null : ((MediaItem) object).getInfo().getName());
                }
            }
        });
        return adapter;
    }

    @Override
    public void release() {
    }
}
