/*
 * Backs the novel detail list. bindData stores a NovelInfo, buildItems flattens it into typed rows
 * with an index each, and getView inflates or reuses a layout per type and binds a holder to the
 * data. Unlike the comic adapter it has no tabs or table of contents. It adds a newest-chapter
 * row, always adds a reward row, and shows comments only when the config flag is off.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.OperationSlot;

import java.util.ArrayList;

class NovelDetailAdapter extends BaseListAdapter implements NovelDetailHost {
    public Context context;
    private ArrayList<ListItem> items = new ArrayList<>();
    private NovelInfo novelDetail;
    /**
     * Set through setSelectedChapter and passed to the newest-chapter holder each time that row is
     * drawn.
     */
    private int selectedChapter;

    NovelDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows go in this order: head, newest chapter, ad, reward, comments, then recommendation
     * groups. hotComments and recBooks are read without null checks and must be non-null.
     */
    private void buildItems() {
        items.clear();

        // Head
        items.add(new ListItem(ItemType.TYPE_HEAD, 0));

        // The newest-chapter row appears only when the novel has a newest paragraph.
        if (novelDetail.newestParagraph != null) {
            items.add(new ListItem(ItemType.TYPE_NEWCHAPTER, 0));
        }

        // The ad row needs a non-empty list because AdViewHolder always reads the first entry.
        if (novelDetail.advertisement != null && novelDetail.advertisement.list != null && novelDetail.advertisement.list.size() != 0) {
            items.add(new ListItem(ItemType.TYPE_AD, 6));
        }

        // Added unconditionally, unlike the comic page, which checks rewardRanking first.
        items.add(new ListItem(ItemType.TYPE_REWARD, 0));

        // Comments
        if (!ConfigStore.getInstance().isEnabled()) {
            // Reached only when ConfigStore.isEnabled() is false; otherwise the page has no
            // comment rows at all. With no hot comments, a single row with position -1 is added.
            if (novelDetail.hotComments.size() > 0) {
                for (int i = 0; i < novelDetail.hotComments.size(); i++) {
                    items.add(new ListItem(ItemType.TYPE_COMMENT, i));
                }
            } else {
                items.add(new ListItem(ItemType.TYPE_COMMENT, -1));
            }
        }

        // RecBooks
        for (int i = 0; i < novelDetail.recBooks.size(); i++) {
            OperationSlot recGroup = novelDetail.recBooks.get(i);
            // Sets the field on the OperationSlot objects inside novelDetail.recBooks themselves.
            recGroup.layoutVersion = 1;
            // Uses the same template mapping as the comic adapter: 1, 2, 6 and 5 each give a row
            // carrying the group's index, while other templates or empty groups give none.
            if (recGroup.template == 1 && recGroup.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_AUTHORNOVEL, i));
            } else if (recGroup.template == 2 && recGroup.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST, i));
            } else if (recGroup.template == 6 && recGroup.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_THREE, i));
            } else if (recGroup.template == 5 && recGroup.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_AD, i));
            }
        }
    }

    void setSelectedChapter(int selectedNumber) {
        selectedChapter = selectedNumber;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to the same NovelInfo; rows differ only by type and stored position.
        return novelDetail;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes 0 through 9 match the ten ItemType constants, keeping every view type below
        // getViewTypeCount.
        return items.get(position).type.code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when there is no recycled view; recycled views come back per
        // type, so the tag casts match.
        int type = getItemViewType(position);

        if (type == ItemType.TYPE_HEAD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_header, parent, false);
                convertView.setTag(new NovelHeaderHolder(convertView));
            }
            NovelHeaderHolder holder = (NovelHeaderHolder) convertView.getTag();
            holder.bind(this, novelDetail);
        } else if (type == ItemType.TYPE_NEWCHAPTER.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detal_activity_update, parent, false);
                convertView.setTag(new NewestChapterHolder(convertView));
            }
            NewestChapterHolder holder = (NewestChapterHolder) convertView.getTag();
            holder.bind(context, novelDetail);
            // Applied after bind on every draw, so a later setSelectedChapter takes effect the
            // next time the row is redrawn.
            holder.setNovelType(selectedChapter);
        } else if (type == ItemType.TYPE_REWARD.code) {
            if (convertView == null) {
                // The reward row uses the catalog layout with RewardBoardHolder, not the rank
                // layout of the comic page.
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_catalog_all_chapters_ver, parent, false);
                convertView.setTag(new RewardBoardHolder(convertView));
            }
            RewardBoardHolder holder = (RewardBoardHolder) convertView.getTag();
            holder.bind(context, novelDetail);
        } else if (type == ItemType.TYPE_COMMENT.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
                convertView.setTag(new CommentHolder(convertView));
            }
            CommentHolder holder = (CommentHolder) convertView.getTag();
            holder.bind(context, novelDetail, items.get(position).position);
        } else if (type == ItemType.TYPE_AUTHORNOVEL.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_1, parent, false);
                convertView.setTag(new RecItemViewHolder(convertView));
            }
            RecItemViewHolder holder = (RecItemViewHolder) convertView.getTag();
            holder.bind(novelDetail, items.get(position).position);
        } else if (type == ItemType.TYPE_SUGGEST.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_2, parent, false);
                convertView.setTag(new RecommendBooksHolder(convertView));
            }
            RecommendBooksHolder holder = (RecommendBooksHolder) convertView.getTag();
            holder.bind(novelDetail, items.get(position).position);
        } else if (type == ItemType.TYPE_SUGGEST_THREE.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_3, parent, false);
                convertView.setTag(new NovelDetailSuggestThreeHolder(convertView));
            }
            NovelDetailSuggestThreeHolder holder = (NovelDetailSuggestThreeHolder) convertView.getTag();
            holder.setData(novelDetail, items.get(position).position);
        }  else if (type == ItemType.TYPE_AD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_ad, parent, false);
                convertView.setTag(new AdViewHolder(convertView));
            }
            AdViewHolder holder = (AdViewHolder) convertView.getTag();
            holder.bind(novelDetail);
        } else if (type == ItemType.TYPE_SUGGEST_AD.code){
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_5, parent, false);
                convertView.setTag(new SuggestAdHolder(convertView));
            }
            SuggestAdHolder holder = (SuggestAdHolder) convertView.getTag();
            holder.bind(novelDetail, items.get(position).position);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    /**
     * Must run before the list asks for rows; a new NovelInfo rebuilds every row.
     */
    void bindData(NovelInfo novelDetail) {
        this.novelDetail = novelDetail;
        buildItems();
        notifyDataChanged();
    }

    private enum ItemType {
        /**
         * Codes are independent of the comic adapter's enum; they only need to be unique and below
         * values().length.
         */
        TYPE_HEAD(0), TYPE_NEWCHAPTER(1), TYPE_REWARD(2), TYPE_COMMENT(3), TYPE_AUTHORNOVEL(4), TYPE_SUGGEST(5), TYPE_AD(6), TYPE_SUGGEST_THREE(7), TYPE_HEAD_COMIC(8), TYPE_SUGGEST_AD(9);

        public int code;

        ItemType(int code) {
            this.code = code;
        }
    }

    private class ListItem {
        ItemType type;
        int position;

        public ListItem(ItemType type, int position) {
            this.type = type;
            this.position = position;
        }
    }
}
