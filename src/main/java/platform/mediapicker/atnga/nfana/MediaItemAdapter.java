/*
 * Abstract list adapter that binds each media item to a row. It first loads the item's file into
 * the preview image through MediaPicker's shared image loader. It then sets the checkbox from the
 * item's selected state and forwards each checkbox click, with its item, to onCheckClicked.
 * Subclasses supply the row layout and the holder type.
 */
package platform.mediapicker.atnga.nfana;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.data.bean.MediaItem;

public abstract class MediaItemAdapter<T extends MediaItem, K extends BaseViewHolder> extends BaseMediaAdapter<T,K> {
    public MediaItemAdapter(int layoutResId, @Nullable List<T> data,BaseMediaAdapter.OnItemListener listener) {
        super(0,layoutResId, data,listener);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        AppCompatImageView preview = helper.getView(R.id.iv_mp_preview_item_show);
        // Layouts without this preview view skip image loading entirely.
        if (preview != null) {
            MediaPicker.getImageLoader().loadFile(
                    getContext(),
                    new File(item.getInfo().getName()),
                    R.drawable.mp_media_placeholder,
                    R.drawable.mp_media_error,
                    preview
            );
        }

        CheckBox checked = helper.getView(R.id.cb_mp_preview_item_checked);
        // Resetting the box from isSelected() on every bind keeps recycled rows from showing
        // another item's state.
        checked.setChecked(item.isSelected());
        checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClicked((CompoundButton) v,item);
            }
        });
    }
}
