/*
 * Binds album buckets to list rows that show a name and a radio button, and tracks which row is
 * selected. The selection is kept in two places: selectedPosition and each BucketItem's selected
 * flag. Checking a different row clears the old item's flag, sets the new one, moves
 * selectedPosition, redraws the whole list and then tells the listener. setSelectedPosition
 * changes only the index and leaves every item flag as it is.
 */
package platform.mediapicker.feature.main.detail;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import platform.mediapicker.R;

/**
 * Description: 相册adapter
 */
class BucketAdapter extends BaseQuickAdapter<BucketAdapter.BucketItem, BaseViewHolder> {
    /**
     * 当前选中的item
     */
    private int selectedPosition = 0;
    /**
     * 监听器
     */
    private MediaPickerPresenter.OnBucketSelectListener listener;

    /**
     * @param layoutResId 布局id
     * @param data        数据源
     */
    BucketAdapter(int layoutResId, @Nullable List<BucketItem> data,
                  MediaPickerPresenter.OnBucketSelectListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * 设置选中position
     */
    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 获取选中的position
     */
    int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BucketItem item) {
        if (helper == null || item == null) {
            return;
        }

        helper.setText(R.id.tv_mp_rv_bucket_item_name, item.name);
        RadioButton rb = helper.findView(R.id.rb_mp_rv_bucket_item_selected);
        // The radio state comes from the item's flag, not from selectedPosition, so the two must
        // be kept in step.
        rb.setChecked(item.selected);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on a fresh check of a row other than the recorded one. Example: with
                // row 0 recorded and row 3 tapped, item 0 is unselected and item 3 selected,
                // selectedPosition becomes 3, and the full refresh redraws both radio buttons from
                // their flags.
                if (isChecked && selectedPosition != helper.getAdapterPosition()) {
                    BucketItem tmp = getItem(selectedPosition);
                    // If getItem gives null, clearing the old flag is skipped and the new row is
                    // still selected.
                    if (null != tmp) {
                        tmp.setSelected(false);
                    }
                    item.setSelected(true);
                    selectedPosition = helper.getAdapterPosition();

                    //重新刷新列表
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onBucketSelected(item);
                    }
                }
            }
        });
    }

    /**
     * Row data for one bucket; the selected flag sets the radio button's state in convert.
     */
    static class BucketItem {
        /**
         * 名称
         */
        private String name;

        /**
         * 路径
         */
        private String path;

        /**
         * 是否选中，默认false
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }

}
