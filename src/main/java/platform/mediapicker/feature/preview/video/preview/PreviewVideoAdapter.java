/*
 * Video preview list adapter that reuses the MediaItemAdapter row binding and then shows the play
 * icon on each row.
 */
package platform.mediapicker.feature.preview.video.preview;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.atnga.nfana.MediaItemAdapter;
import platform.mediapicker.data.bean.MediaItem;

/**
 * 预览AdapterVideo
 */
class PreviewVideoAdapter extends MediaItemAdapter<MediaItem, BaseViewHolder> {

    PreviewVideoAdapter(int layout, @Nullable List<MediaItem> data, BaseMediaAdapter.OnItemListener listener) {
        super(layout, data, listener);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        super.convert(helper, item);
        //显示播放按钮
        helper.setVisible(R.id.iv_mp_preview_item_play, true);
    }
}
