/*
 * Supplies the image preview list adapter, which adds no behaviour of its own and passes its row
 * layout, item list and click listener straight to MediaItemAdapter.
 */
package platform.mediapicker.feature.preview.image;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.atnga.nfana.MediaItemAdapter;
import platform.mediapicker.data.bean.MediaItem;

/**
 * 预览Adapter
 */
class PreviewImageAdapter extends MediaItemAdapter<MediaItem, BaseViewHolder> {

    PreviewImageAdapter(int layout, @Nullable List<MediaItem> data, BaseMediaAdapter.OnItemListener listener) {
        super(layout, data, listener);
    }

}
