/*
 * Binds a NovelInfo's chapter list to rows, optionally in reverse order. The current chapter is
 * highlighted by asking the owning fragment for it on every bind. Each row's holder keeps the
 * chapter it shows, so the fragment's click handler can read it from the tag. setCatalog must run
 * before rows appear; until then the count is 0.
 */
package com.apps.tens.novelcatalog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.uibase.BaseListAdapter;

/**
 * Backs the chapter list of both catalog fragments: one row per chapter, tagged with a
 * CatalogItemHolder whose clicks go to the fragment. The comic catalog may show the list reversed.
 */
class CatalogAdapter extends BaseListAdapter {

    /**
     * Held as BaseFragment; the two constructors only ever store a NovelCatalogsFragment or a
     * ComicCatalogsFragment here.
     */
    private final BaseFragment fragment;
    /**
     * The same fragment object, which must also implement View.OnClickListener for the
     * constructors to compile.
     */
    private final View.OnClickListener clickListener;
    private NovelInfo catalog;
    /**
     * When false, getItem maps positions from the end of the list.
     */
    private boolean ascending = true;

    CatalogAdapter(NovelCatalogsFragment fragment) {
        this.fragment = fragment;
        this.clickListener = fragment;
    }

    CatalogAdapter(ComicCatalogsFragment fragment) {
        this.fragment = fragment;
        this.clickListener = fragment;
    }

    /**
     * Defaults to ascending order.
     */
    void setCatalog(NovelInfo catalog) {
        setCatalog(catalog, true);
    }

    /**
     * Replaces the catalog and order together and redraws, so rows never mix an old order with a
     * new list.
     */
    void setCatalog(NovelInfo catalog, boolean ascending) {
        this.catalog = catalog;
        this.ascending = ascending;
        notifyDataChanged();
    }

    /**
     * Reads the fragment's chapter field on each call, so a change there shows on the next redraw.
     * The cast to ComicCatalogsFragment holds because the constructors admit only the two fragment
     * types.
     */
    private ChapterPayInfo currentChapter() {
        if (fragment instanceof NovelCatalogsFragment) {
            return ((NovelCatalogsFragment) fragment).currentChapter;
        }
        return ((ComicCatalogsFragment) fragment).selectedChapter;
    }

    @Override
    public int getCount() {
        // A null catalog or null paragraph list gives 0 rows.
        return catalog != null && catalog.paragraphs != null ? catalog.paragraphs.size() : 0;
    }

    @Override
    public ChapterPayInfo getItem(int position) {
        // In reverse order, position p maps to size - 1 - p. With 10 chapters, position 0 returns
        // index 9 and position 9 returns index 0.
        return catalog.paragraphs.get(ascending ? position : catalog.paragraphs.size() - 1 - position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder setup and the click listener run only for newly inflated rows. Recycled rows keep
        // both through their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.novel_catalog_list_item, parent, false);
            CatalogItemHolder holder = new CatalogItemHolder();
            holder.titleView = convertView.findViewById(R.id.catalog_list_item_title_text_view);
            holder.subtitleView = convertView.findViewById(R.id.catalog_list_item_subtitle_text_view);
            convertView.setTag(holder);
            convertView.setOnClickListener(clickListener);
        }
        CatalogItemHolder holder = (CatalogItemHolder) convertView.getTag();
        // Re-set on every bind, so a click on a recycled row reaches the chapter it now shows.
        holder.chapter = getItem(position);
        holder.titleView.setText(holder.chapter.title);
        // Compared by reference, so only the very ChapterPayInfo object held by the fragment turns
        // red; an equal copy stays gray.
        holder.titleView.setTextColor(parent.getResources().getColor(
                holder.chapter == currentChapter() ? R.color.c_ef3a3a : R.color.c_333333));
        // An empty or null pay status gives a blank subtitle; otherwise the text is parsed as HTML
        // markup.
        holder.subtitleView.setText(TextUtils.isEmpty(holder.chapter.payStatusText)
                ? "" : Html.fromHtml(holder.chapter.payStatusText));
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so recycled views always fit.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
