/*
 * Backs a search list that runs in two modes, chosen by whether a keyword is set. With a keyword,
 * position 0 is a header row built from the keyword, and the later positions show book rows taken
 * from results shifted by one. Without a keyword, every row is a suggestion line. getCount,
 * getItemViewType and getItem all branch on the same keyword check, so setData must change keyword
 * and results together to keep them in agreement. Both row kinds report an impression when bound
 * and send taps to PushRouter with the item's schema.
 */
package com.apps.tens.search;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.common.utils.ImageLoader;

import java.util.ArrayList;

class SearchAdapter extends BaseListAdapter implements View.OnClickListener {

    private Context context;

    /**
     * A non-null keyword puts the adapter in result mode with a header row; null means suggestion
     * mode.
     */
    private String keyword;
    private ArrayList<SearchBookItem> results;

    SearchAdapter(Context context) {
        this.context = context;
    }

    ArrayList<SearchBookItem> getItems() {
        return this.results;
    }

    @Override
    public SearchBookItem getItem(int position) {
        // With a keyword and 3 results, positions 1 to 3 map to results 0 to 2, and position 0
        // gives null because the header has no item.
        if (keyword != null) {
            if (position == 0) {
                return null;
            }
            return results.get(position - 1);
        } else {
            return results.get(position);
        }
    }

    @Override
    public int getCount() {
        if (keyword != null) {
            // A keyword with null results still counts 1, so the header is shown on its own.
            return 1 + (results != null ? results.size() : 0);
        } else {
            return results == null ? 0 : results.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (keyword != null) {
            if (position == 0) {
                return 0;
            }
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must cover the types 0, 1 and 2 returned by getItemViewType so the list can recycle
        // each kind of row separately.
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.search_activity_search_result_count_item, parent, false);
                }

                if (keyword != null) {
                    String text = String.format("共找到<font color='#ff0000'>%s</font>部作品", keyword);
                    ((TextView) view).setText(Html.fromHtml(text));
                }
                break;
            }
            case 1: {
                final SearchBookItem item;

                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.search_activity_search_result_item, parent, false);
                    BookViewHolder holder = new BookViewHolder();
                    holder.coverView = (ImageView) view.findViewById(R.id.novel_cover_image_view);
                    holder.typeView = (TextView) view.findViewById(R.id.novel_name_text_view);
                    holder.authorView = (TextView) view.findViewById(R.id.novel_tag_text_view);
                    holder.nameView = (TextView) view.findViewById(R.id.novel_author_text_view);
                    view.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
                    view.findViewById(R.id.novel_audio_image_view).setVisibility(View.GONE);
                    holder.tagView = (TextView) view.findViewById(R.id.novel_introduction_text_view);
                    view.setTag(holder);

                    // The listener is attached once per inflated view. It stays correct on
                    // recycling because each bind rewrites holder.item, which onClick reads.
                    view.setOnClickListener(this);
                }

                item = getItem(position);
                final BookViewHolder holder = (BookViewHolder) view.getTag();
                holder.item = item;
                ImageLoader.displayImage(holder.coverView, item.pic, R.drawable.common_image_not_loaded_70_90);
                // typeView is the novel-name view and gets novelName, authorView is the tag view
                // and gets tagName, and nameView is the author view and gets authorName. Null
                // fields become empty strings before Html.fromHtml.
                holder.typeView.setText(Html.fromHtml(item.novelName != null ? item.novelName : ""));
                holder.authorView.setText(Html.fromHtml(item.tagName != null ? item.tagName : ""));
                holder.nameView.setText(Html.fromHtml(item.authorName != null ? item.authorName : ""));
                holder.tagView.setText(Html.fromHtml(item.summary != null ? item.summary : ""));
                // An impression is reported on every bind, so a row scrolled back into view
                // reports again.
                AnalyticsTracker.reportImpression(item.schema);
                break;
            }
            case 2: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.search_activity_sug_item, parent, false);
                    SuggestViewHolder holder = new SuggestViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.sug_text_view);
                    view.setTag(holder);
                }

                final SearchBookItem item = getItem(position);
                SuggestViewHolder holder = (SuggestViewHolder) view.getTag();
                holder.textView.setText(Html.fromHtml(item.novelName != null ? item.novelName : ""));
                AnalyticsTracker.reportImpression(item.schema);
                // A new listener is set on each bind so it captures the item currently shown in
                // this recycled view.
                holder.textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PushRouter.dispatch(context, item.schema);
                    }
                });
                break;
            }
            default:
                view = null;
                break;
        }
        return view;
    }

    String getKeyword() {
        return this.keyword;
    }

    @Override
    public void onClick(View view) {
        // Only book rows carry a BookViewHolder tag; any other view is ignored before the cast.
        if (!BookViewHolder.class.isInstance(view.getTag())) {
            return;
        }

        BookViewHolder holder = (BookViewHolder) view.getTag();
        // Tapping a row with no item or an empty schema does not navigate.
        if (holder.item != null && !TextUtils.isEmpty(holder.item.schema)) {
            PushRouter.dispatch(context, holder.item.schema);
        }
    }

    void setData(String keyword, ArrayList<SearchBookItem> results) {
        // Both fields are set before notifyDataChanged so anything it triggers sees the new mode
        // and data together.
        this.keyword = keyword;
        this.results = results;
        notifyDataChanged();
    }
}
