/*
 * Wraps a MediaInfo as one row of a multi-type list, either a header row or a media row, together
 * with its selection and checkable state.
 */
package platform.mediapicker.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MediaItem implements MultiItemEntity {

    private boolean header = false;


    private boolean selected;

    /**
     * Stays null until setInfo is called, as with rows made by either constructor.
     */
    private MediaInfo info;

    private boolean checkable = true;

    public boolean isCheckable() {
        return checkable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public MediaInfo getInfo() {
        return info;
    }
    public void setInfo(MediaInfo info) {
        this.info = info;
    }

    /**
     * Media row by default: header false, checkable true, not selected.
     */
    public MediaItem() {

    }

    public MediaItem(boolean header, boolean checkable) {
        this.header = header;
        this.checkable = checkable;
    }

    // 1 for header rows, 2 for media rows
    @Override
    public int getItemType() {
        return header ? 1 : 2;
    }

    public boolean isSelected() {
        return selected;
    }
}
