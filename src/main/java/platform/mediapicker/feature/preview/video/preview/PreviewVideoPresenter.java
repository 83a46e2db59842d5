package platform.mediapicker.feature.preview.video.preview;

import com.chad.library.gan.nfana.fainnnn_2;
import com.chad.library.gan.nfana.nanfaian.taia_2;

import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.adapter.media.BaseMediaAdapter;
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
                selectPosition(position);
            }
        });
        // The play button id is registered so that taps on it reach the listener below rather than
        // the row click.
        adapter.gahhniagf(R.id.iv_mp_preview_item_play);
        adapter.aanha(new taia_2() {
            @Override
            public void nfana(fainnnn_2 clickedAdapter, android.view.View view, int position) {
                // Taps are dropped while the presenter is busy.
                if (isBusy()) {
                    return;
                }
                // Anything that is not a MediaItem is ignored.
                Object object = clickedAdapter.annnn(position);
                if (object instanceof MediaItem) {
                    // An item without info sends a null path, which the view ignores.
                    viewRef.get().onVideoClicked(((MediaItem) object).getInfo() == null ? null : ((MediaItem) object).getInfo().getPath());
                }
            }
        });
        return adapter;
    }

    @Override
    public void release() {
    }
}
