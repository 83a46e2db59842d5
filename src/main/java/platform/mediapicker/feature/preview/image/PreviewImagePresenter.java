/*
 * Builds the image preview adapter for the base preview presenter and wires each item click to
 * updateCount with the selection index the adapter reports. Release has nothing to free.
 */
package platform.mediapicker.feature.preview.image;

import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.atnga.nfana.MediaItemAdapter;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.data.config.MediaPickerConfig;

/**
 * 预览Presenter
 */
class PreviewImagePresenter extends PreviewImageContract.Presenter<PreviewImageContract.View> {
    @Override
    protected MediaItemAdapter createAdapter(List<MediaItem> list, MediaPickerConfig config) {
        return new PreviewImageAdapter(R.layout.mp_rv_preview_item, list, new BaseMediaAdapter.OnItemListener() {
            @Override
            public void onItemClick(boolean selected, int position, int selectPosition, MediaItem data) {
                //选中当前item
                updateCount(selectPosition);
            }
        });
    }

    @Override
    public void release() {
    }
}
