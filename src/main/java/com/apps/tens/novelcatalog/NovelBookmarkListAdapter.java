/*
 * Shows a list of bookmarks, one row each. The owner hands in the list through setData, which also
 * redraws. getData returns the same list object, so changes made through it show after the next
 * redraw.
 */
package com.apps.tens.novelcatalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.ScheduleList;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.common.utils.TextUtil;

import java.util.ArrayList;

/**
 * Backs the bookmark tab of the catalog: one row per bookmark with its title, snippet and time.
 */
public class NovelBookmarkListAdapter extends BaseListAdapter {

    private final Context context;
    /**
     * Starts empty. setData stores the given reference without copying, and may leave it null,
     * which getCount treats as 0 rows.
     */
    private ArrayList<ScheduleList.ScheduleItem> data = new ArrayList<>();

    public NovelBookmarkListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ScheduleList.ScheduleItem> data) {
        this.data = data;
        notifyDataChanged();
    }

    public ArrayList<ScheduleList.ScheduleItem> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ScheduleList.ScheduleItem getItem(int position) {
        // Returns null for any position outside 0 to count - 1 rather than throwing.
        return position >= 0 && position < getCount() ? data.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; recycled rows are rebound in place, looking up each TextView
        // on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.novel_catalog_bookmark_list_item, parent, false);
        }
        // getView is only asked for positions below getCount, so item is not null here.
        ScheduleList.ScheduleItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.bookmark_title_text_view)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.bookmark_snap_text_view)).setText(item.snap);
        ((TextView) convertView.findViewById(R.id.bookmark_time_text_view)).setText(
                item.createTime == null ? "" : TextUtil.formatCommentDate(item.createTime));
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
