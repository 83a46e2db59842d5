/*
 * Binds each picker grid row from a MediaItem. Item type 1 gets only a hint text, and every other
 * row gets a checkbox, a thumbnail and a selected state. A checkbox click goes to the base class
 * through onCheckClicked. The thumbnail loads through MediaPicker's image loader. The adapter
 * reads the item's info name as the file path.
 */
package platform.mediapicker.feature.main.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.data.bean.MediaItem;

class MediaItemAdapter extends BaseMediaAdapter<MediaItem, BaseViewHolder> {

    /**
     * Passes headerResId and layoutResId on to BaseMediaAdapter unchanged. The presenter passes
     * the capture tile layout first and the media row layout second.
     */
    MediaItemAdapter(int headerResId, int layoutResId,
                     @Nullable List<MediaItem> data,
                     BaseMediaAdapter.OnSelectionChangedListener onSelected) {
        super(headerResId, layoutResId, data, onSelected);
    }

    @Override
    protected void convert(
        BaseViewHolder holder,
        final MediaItem item) {
        // The base adapter may call this with null arguments, so the row is left as it is rather
        // than bound.
        if (holder == null || item == null) {
            return;
        }

        if (item.getItemType() == 1) {
            // capture
            TextView hintText = holder.getView(R.id.tv_mp_hint);
            // isCheckable picks between the photo hint and the video hint, so the same tile can
            // show either prompt.
            if (item.isCheckable()) {
                hintText.setText(R.string.mp_take_a_picture);
            } else {
                hintText.setText(R.string.mp_take_a_video);
            }
        } else {
            CheckBox checkBox = holder.getView(
                R.id.cb_mp_media_item_check);
            checkBox.setChecked(item.isSelected());
            // A new listener is set on every bind, replacing the one left by an earlier item, so a
            // recycled view always reports the item it is showing now.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast holds because the listener is only attached to the CheckBox found
                    // above.
                    onCheckClicked((CompoundButton) view, item);
                }
            });

            // show image
            AppCompatImageView showImage = holder.getView(
                R.id.iv_mp_media_item_show);
            // Rows without info, or layouts without the image view, keep whatever the view already
            // shows and skip the load.
            if (showImage != null &&
                item.getInfo() != null) {
                // The info name is used directly as the file path. The placeholder shows while
                // loading and the error drawable shows if loading fails.
                MediaPicker.getImageLoader().loadFile(getContext(),
                    new File(item.getInfo().getName()),
                    R.drawable.mp_media_placeholder,
                    R.drawable.mp_media_error,
                    showImage);
            }

            // set selected state
            if (item.isSelected()) {
                // The selected flag goes to the base class keyed by the item's info, which may be
                // null when the item has none.
                setSelectedState(item.getInfo(), true);
            } else {
                setSelectedState(item.getInfo(), false);
            }
        }
    }
}
