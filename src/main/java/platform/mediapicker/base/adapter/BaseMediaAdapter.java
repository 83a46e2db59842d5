/*
 * Keeps the picked MediaInfo list beside BaseQuickAdapter's data. The constructor seeds it from
 * items already marked selected, onCheckClicked keeps each item's flag and the list in step, and
 * getSelected hands out a copy. The max count is read from MediaPicker's launcher config on every
 * click, so that config must be in place before anything can be checked. Each instance gets
 * exactly one of the two listener kinds, chosen by the public constructor used.
 */
package platform.mediapicker.base.adapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.fainnnn.MediaPicker;

/**
 * Base of the grid and preview adapters: rows of item type 1 use the header layout, the others the
 * item layout. It keeps the picked media in the order they were checked, up to the configured max
 * count, and reports each change to its listener.
 */
public abstract class BaseMediaAdapter<T extends MediaItem, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final int headerResId;
    private final int layoutResId;
    private OnSelectionChangedListener onSelectionChangedListener;
    private OnItemListener onItemListener;
    /**
     * contains and remove compare entries with MediaInfo's equals.
     */
    private final ArrayList<MediaInfo> selected = new ArrayList<>();

    public BaseMediaAdapter(int headerResId, int layoutResId, @Nullable List<T> data,
                            OnSelectionChangedListener listener) {
        this(headerResId, layoutResId, data);
        this.onSelectionChangedListener = listener;
    }

    public BaseMediaAdapter(int headerResId, int layoutResId, @Nullable List<T> data,
                            OnItemListener listener) {
        this(headerResId, layoutResId, data);
        this.onItemListener = listener;
    }

    private BaseMediaAdapter(int headerResId, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.headerResId = headerResId;
        this.layoutResId = layoutResId;
        // Seeds the list in data order from items that arrive already selected, so they count
        // toward the max from the start.
        for (T item : getData()) {
            if (item != null && item.isSelected()) {
                setSelectedState(item.getInfo(), true);
            }
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // An item whose getItemType is 1 gets the header layout in onCreateDefViewHolder; any
        // other value gets the item layout.
        return getItem(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType == 1 ? headerResId : layoutResId);
    }

    private int getMaxCount() {
        return MediaPicker.getInstance().getBuilder().getLauncher().getConfig().getMaxCount();
    }

    /**
     * Records whether the media is picked; the picked list keeps the order of the first check.
     */
    protected void setSelectedState(MediaInfo info, boolean isSelected) {
        if (info == null) {
            return;
        }
        if (!isSelected) {
            selected.remove(info);
        } else if (!selected.contains(info)) {
            selected.add(info);
        }
    }

    /**
     * A check box was clicked (it has already toggled). A check beyond the max count is undone.
     */
    protected void onCheckClicked(CompoundButton button, MediaItem item) {
        if (button == null || item == null) {
            return;
        }
        int maxCount = getMaxCount();
        // Only a new check is refused. Unchecking, or checking an item already selected, passes
        // even when the list is full. Example: with max 9 and 9 picked, checking a tenth item
        // unchecks the box again, and no listener hears of it.
        if (button.isChecked() && !item.isSelected() && selected.size() >= maxCount) {
            button.setChecked(false);
            return;
        }
        item.setSelected(button.isChecked());
        // The item flag is set first and then the list, so the listeners below see the count after
        // this click.
        setSelectedState(item.getInfo(), item.isSelected());
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(!selected.isEmpty(), selected.size(), maxCount, item);
        }
        if (onItemListener != null) {
            // position is the item's index in getData(), or -1 if the item is not in it.
            onItemListener.onItemClick(item.isSelected(), getData().indexOf(item), selected.size(), item);
        }
    }

    public List<MediaInfo> getSelected() {
        // Returns a copy, so callers can't change the adapter's picked list.
        return new ArrayList<>(selected);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean enable, int curr, int total, MediaItem item);
    }

    public interface OnItemListener {
        void onItemClick(boolean selected, int position, int selectedCount, MediaItem data);
    }
}
