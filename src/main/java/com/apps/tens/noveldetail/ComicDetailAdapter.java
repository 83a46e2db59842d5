/*
 * Backs the comic detail list. bindData stores a NovelInfo and flattens it into typed rows, and
 * getView then inflates or reuses a layout per row type and hands the data to a matching holder.
 * Each row pairs a ComicItemType with an index into one of the NovelInfo lists, so its holder can
 * find the comment, recommendation group or chapter it shows. Tab 0 builds the detail page and tab
 * 1 the chapter list in the chosen order. The introduction row changes a field here and calls
 * notifyDataChanged to redraw.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.comic.ComicUserActivity;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.OperationSlot;

import java.util.ArrayList;

class ComicDetailAdapter extends BaseListAdapter implements NovelDetailHost {
    public ComicDetailActivity activity;
    /**
     * Flat row model rebuilt by buildItems; getCount and getItemViewType read it directly, so it
     * stays empty until bindData runs.
     */
    private ArrayList<ComicAdapterItem> items = new ArrayList<>();
    private NovelInfo novelDetail;
    /**
     * Whether the introduction is drawn expanded; flipped by a tap on its text and kept across
     * rebuilds because buildItems does not reset it.
     */
    private boolean expanded;
    private int selectedChapter;
    /**
     * Sort order from the last bindData call; the table-of-contents title row is bound with it.
     */
    private int sortOrder;

    ComicDetailAdapter(ComicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Header and tab-switch rows always come first and the rest depends on the tab, so any tab
     * other than 0 or 1 yields just those two rows. On tab 0 hotComments and recBooks are read
     * without null checks, so both must be non-null.
     */
    private void buildItems(int currentTab, int sortOrder) {
        items.clear();
        items.add(new ComicAdapterItem(ComicItemType.TYPE_HEAD_COMIC, 0));
        items.add(new ComicAdapterItem(ComicItemType.TYPE_SWITCH, 0));
        //漫画详情页
        if (currentTab == 0) {
            items.add(new ComicAdapterItem(ComicItemType.TYPE_INTRODUCTION, 0));

            // The ad row needs a non-empty list because AdViewHolder always reads the first entry.
            if (novelDetail.advertisement != null && novelDetail.advertisement.list != null && novelDetail.advertisement.list.size() != 0) {
                items.add(new ComicAdapterItem(ComicItemType.TYPE_AD, 6));
            }

            if (novelDetail.rewardRanking != null && novelDetail.rewardRanking.list != null && novelDetail.rewardRanking.list.size() > 0) {
                items.add(new ComicAdapterItem(ComicItemType.TYPE_REWARD, 0));
            }
            // Adds one row per hot comment, carrying its index; with none, a single comment row
            // with position -1 is added and CommentHolder receives that value.
            if (novelDetail.hotComments.size() > 0) {
                for (int i = 0; i < novelDetail.hotComments.size(); i++) {
                    items.add(new ComicAdapterItem(ComicItemType.TYPE_COMMENT, i));
                }
            } else {
                items.add(new ComicAdapterItem(ComicItemType.TYPE_COMMENT, -1));
            }

            // RecBooks
            for (int i = 0; i < novelDetail.recBooks.size(); i++) {
                OperationSlot recGroup = novelDetail.recBooks.get(i);
                // Sets the field on the OperationSlot objects held in novelDetail.recBooks
                // themselves, so anything else holding this NovelInfo sees the change.
                recGroup.layoutVersion = 1;
                // Templates 1, 2, 6 and 5 map to four row types, and a group with any other
                // template or with no items adds no row. The row position is the group's index i
                // in recBooks, which the holder uses to fetch the group again.
                if (recGroup.template == 1 && recGroup.items.size() > 0) {
                    items.add(new ComicAdapterItem(ComicItemType.TYPE_AUTHORNOVEL, i));
                } else if (recGroup.template == 2 && recGroup.items.size() > 0) {
                    items.add(new ComicAdapterItem(ComicItemType.TYPE_SUGGEST, i));
                } else if (recGroup.template == 6 && recGroup.items.size() > 0) {
                    items.add(new ComicAdapterItem(ComicItemType.TYPE_SUGGEST_THREE, i));
                } else if (recGroup.template == 5 && recGroup.items.size() > 0) {
                    items.add(new ComicAdapterItem(ComicItemType.TYPE_SUGGEST_AD, i));
                }
            }
            // The footer row is added only when the configured footer text is non-empty; getView
            // reads that text again on each draw.
            if (!TextUtils.isEmpty(ConfigStore.getInstance().getFooter())) {
                items.add(new ComicAdapterItem(ComicItemType.TYPE_FOOTER, 0));
            }
        } else if (currentTab == 1) {//漫画目录页
            items.add(new ComicAdapterItem(ComicItemType.TYPE_TABLE_OF_CONTENTS_TITLE, 0));
            // Sort order 0 lists chapters in paragraphs order and any other value reverses it:
            // with three chapters the rows hold indices 0, 1, 2 or 2, 1, 0. Each row keeps the
            // real paragraphs index, so a tap opens the same chapter either way.
            if (sortOrder == 0) {
                if (novelDetail.paragraphs != null) {
                    for (int i = 0; i < novelDetail.paragraphs.size(); i++) {
                        items.add(new ComicAdapterItem(ComicItemType.TYPE_TABLE_OF_CONTENTS_ITEM, i));
                    }
                }
            } else {
                if (novelDetail.paragraphs != null) {
                    for (int i = novelDetail.paragraphs.size() - 1; i >= 0; i--) {
                        items.add(new ComicAdapterItem(ComicItemType.TYPE_TABLE_OF_CONTENTS_ITEM, i));
                    }
                }
            }
        }
    }

    void setSelectedChapter(int selectedNumber) {
        selectedChapter = selectedNumber;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to the same NovelInfo; rows are told apart by getItemViewType and
        // the stored row position.
        return novelDetail;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the enum's code, which runs from 0 to 14 without gaps, so it stays below
        // getViewTypeCount as the list view requires.
        return items.get(position).type.code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each branch inflates only when no recycled view is given; the list only hands back a
        // view built for the same type, so each tag cast matches its holder.
        int type = getItemViewType(position);
        if (type == ComicItemType.TYPE_HEAD_COMIC.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_comic_header, parent, false);
                convertView.setTag(new NovelDetailComicHeaderHolder(convertView));
            }
            NovelDetailComicHeaderHolder holder = (NovelDetailComicHeaderHolder) convertView.getTag();
            holder.setData(this, novelDetail);
        } else if (type == ComicItemType.TYPE_INTRODUCTION.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_detail_activity_introduction, parent, false);
                convertView.setTag(new NovelIntroHolder(convertView));
            }
            NovelIntroHolder holder = (NovelIntroHolder) convertView.getTag();
            holder.bind(activity, novelDetail, expanded);
            // The listener is set again on every draw; it flips expanded and redraws, so the next
            // bind shows the other state.
            holder.introText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    notifyDataChanged();
                }
            });
        } else if (type == ComicItemType.TYPE_SWITCH.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_detail_activity_switch, parent, false);
                NovelDetailTabToggle holder = new NovelDetailTabToggle(convertView, activity);
                convertView.setTag(holder);
                // Runs only when the switch row is first inflated: the activity receives this
                // holder and the detail button starts checked. Later draws reuse the holder and
                // leave its checked state alone.
                activity.setTopSwitchView(holder);
                holder.detailButton.setChecked(true);
            }
            NovelDetailTabToggle holder = (NovelDetailTabToggle) convertView.getTag();
            holder.bind(activity, novelDetail);
        } else if (type == ComicItemType.TYPE_REWARD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_detail_rewards_rank, parent, false);
                convertView.setTag(new RewardRankHolder(convertView));
            }
            RewardRankHolder holder = (RewardRankHolder) convertView.getTag();
            holder.bind(activity, novelDetail);
        } else if (type == ComicItemType.TYPE_COMMENT.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
                convertView.setTag(new CommentHolder(convertView));
            }
            CommentHolder holder = (CommentHolder) convertView.getTag();
            holder.bind(activity, novelDetail, items.get(position).position);
        } else if (type == ComicItemType.TYPE_AUTHORNOVEL.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_1, parent, false);
                convertView.setTag(new RecItemViewHolder(convertView));
            }
            RecItemViewHolder holder = (RecItemViewHolder) convertView.getTag();
            holder.bind(novelDetail, items.get(position).position);
        } else if (type == ComicItemType.TYPE_SUGGEST.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_2, parent, false);
                convertView.setTag(new RecommendBooksHolder(convertView));
            }
            RecommendBooksHolder holder = (RecommendBooksHolder) convertView.getTag();
            holder.bind(novelDetail, items.get(position).position);
        } else if (type == ComicItemType.TYPE_SUGGEST_THREE.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_3, parent, false);
                convertView.setTag(new NovelDetailSuggestThreeHolder(convertView));
            }
            NovelDetailSuggestThreeHolder holder = (NovelDetailSuggestThreeHolder) convertView.getTag();
            holder.setData(novelDetail, items.get(position).position);
        } else if (type == ComicItemType.TYPE_AD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_ad, parent, false);
                convertView.setTag(new AdViewHolder(convertView));
            }
            AdViewHolder holder = (AdViewHolder) convertView.getTag();
            holder.bind(novelDetail);
        } else if (type == ComicItemType.TYPE_SUGGEST_AD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_5, parent, false);
                convertView.setTag(new SuggestAdHolder(convertView));
            }
            SuggestAdHolder holder = (SuggestAdHolder) convertView.getTag();
            holder.bind(novelDetail, items.get(position).position);
        } else if (type == ComicItemType.TYPE_TABLE_OF_CONTENTS_TITLE.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_table_of_contents_title, parent, false);
                convertView.setTag(new ComicDetailTableOfContentsTitleHolder(convertView, activity));
            }
            ComicDetailTableOfContentsTitleHolder holder = (ComicDetailTableOfContentsTitleHolder) convertView.getTag();
            holder.bind(novelDetail, sortOrder);
        } else if (type == ComicItemType.TYPE_TABLE_OF_CONTENTS_ITEM.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_table_of_contents_item, parent, false);
                convertView.setTag(new ChapterHolder(convertView));
            }
            ChapterHolder holder = (ChapterHolder) convertView.getTag();
            // The stored index picks the chapter from paragraphs directly, so the reversed order
            // needs no index arithmetic here.
            ChapterPayInfo chapter = novelDetail.paragraphs.get(items.get(position).position);
            holder.bind(novelDetail, chapter);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the reader at the chapter's orderNum, captured for this row when it
                    // was bound.
                    activity.startActivity(ComicUserActivity.newIntent(activity, novelDetail.novelId, chapter.orderNum));
                }
            });
        } else if (type == ComicItemType.TYPE_FOOTER.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_footview, parent, false);
                // The footer has no holder, so its text view is looked up again on every draw.
                convertView.setVisibility(View.VISIBLE);
            }
            ((TextView)convertView.findViewById(R.id.tv_novel_foot_content)).setText(ConfigStore.getInstance().getFooter());
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Fifteen view types, one per enum constant, matching the 0 to 14 codes returned by
        // getItemViewType.
        return ComicItemType.values().length;
    }

    /**
     * Entry point for new data or a tab or sort change: stores both, rebuilds the rows, then
     * redraws. It must run before the list asks for rows.
     */
    void bindData(NovelInfo novelDetail, int currentTab, int sortOrder) {
        this.novelDetail = novelDetail;
        this.sortOrder = sortOrder;
        buildItems(currentTab, sortOrder);
        notifyDataChanged();
    }

    /**
     * Row kinds with a fixed code each; the codes double as list view types, so they must stay
     * unique and within 0 to values().length - 1.
     */
    private enum ComicItemType {
        TYPE_HEAD(0), TYPE_SWITCH(1), TYPE_INTRODUCTION(2), TYPE_NEWCHAPTER(3), TYPE_REWARD(4), TYPE_COMMENT(5), TYPE_AUTHORNOVEL(6), TYPE_SUGGEST(7), TYPE_AD(8), TYPE_SUGGEST_THREE(9), TYPE_HEAD_COMIC(10), TYPE_SUGGEST_AD(11),
        TYPE_TABLE_OF_CONTENTS_TITLE(12), TYPE_TABLE_OF_CONTENTS_ITEM(13), TYPE_FOOTER(14);

        public int code;

        ComicItemType(int code) {
            this.code = code;
        }
    }

    private class ComicAdapterItem {
        ComicItemType type;
        /**
         * Index into the list this row type reads from (hotComments, recBooks or paragraphs), or
         * -1 for the empty comment row.
         */
        int position;

        public ComicAdapterItem(ComicItemType type, int position) {
            this.type = type;
            this.position = position;
        }
    }
}
