/*
 * Feeds the chapter-range picker grid with one cell per block of pageSize chapters. Each cell is
 * labelled with its first and last chapter and tagged with its start number. Each cell's title
 * view sends clicks to the owning fragment, which reads that tag to scroll its catalog list. The
 * cell covering the list's first visible row is drawn red and the rest grey. The count stays zero
 * until setCatalog supplies a catalog with a non-null paragraphs list.
 */
package com.apps.tens.novelcatalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.ainannt.NovelInfo;

class CatalogFilterAdapter extends BaseListAdapter {

    private NovelInfo catalog;
    private NovelCatalogsFragment fragment;

    CatalogFilterAdapter(NovelCatalogsFragment fragment) {
        this.fragment = fragment;
    }

    /* 包含序章 */
    private boolean hasVolumeHeader() {
        // True only when there are more than two paragraphs and the second has orderNum 0;
        // getAdjustedCount then drops one from paragraphNum.
        return catalog != null && catalog.paragraphs != null && catalog.paragraphs.size() > 2
                && catalog.paragraphs.get(1).orderNum == 0;
    }

    private int getAdjustedCount() {
        return hasVolumeHeader() ? catalog.paragraphNum - 1 : catalog.paragraphNum;
    }

    /**
     * Maps the list's first visible row to a cell. Row 150 fails 150 <= 100 at i=0 and passes 150
     * <= 200 at i=1, giving cell 1; row 100 still gives cell 0. A row beyond every bound falls
     * back to the last cell.
     */
    private int currentPage() {
        int index = fragment.catalogList.getFirstVisiblePosition();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (index <= NovelCatalogsFragment.pageSize * (i + 1))
                return i;
        }
        return count - 1;
    }

    void setCatalog(NovelInfo catalog) {
        this.catalog = catalog;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // Counts cells from the paragraphs list, rounding up: 250 paragraphs give ceil(2.5) = 3
        // cells.
        return catalog != null && catalog.paragraphs != null
                ? (int) Math.ceil(catalog.paragraphs.size() / (double) NovelCatalogsFragment.pageSize)
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.novel_catalog_filter_list_item, parent, false);
            FilterItemHolder holder = new FilterItemHolder();
            holder.titleView = convertView.findViewById(R.id.catalog_filter_list_item_title_text_view);
            convertView.setTag(holder);
            holder.titleView.setOnClickListener(fragment);
        }
        FilterItemHolder holder = (FilterItemHolder) convertView.getTag();

        // Recomputed on every redraw, so a cell's colour follows the list's scroll position only
        // when the grid is refreshed.
        if (position != currentPage()) {
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.c_666666));
            holder.titleView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_black);
        } else {
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.c_ef3a3a));
            holder.titleView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_red);
        }

        // Cell 2 spans 201 to 300; with an adjusted total of 250 the end is clamped, so the label
        // reads 201～250章.
        int start = NovelCatalogsFragment.pageSize * position + 1;
        int end = NovelCatalogsFragment.pageSize * (position + 1);
        int total = getAdjustedCount();
        if (end > total)
            end = total;
        holder.titleView.setText(String.format("%d～%d章", start, end));
        // The start number is what the fragment's click handler converts into a list row.
        holder.titleView.setTag(start);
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
