/*
 * Renders a channel as a title above a vertical list of rows, where each row shows a novel's long
 * comment above its cover, name, tag, author and summary. bind clears the list and feeds every
 * novel to addCommentItem in order, first copying the channel's remark and title into the novel's
 * extraNote and extraTip. The row's click handler later sends those two fields as the "type" and
 * "template" parameters of the analytics event. The Context taken from the constructor's view is
 * used for inflating rows, for the event and for routing the novel's link.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HotCommentSection {

    TextView titleView;
    LinearLayout listContainer;

    Context context;

    public HotCommentSection(View view) {
        context = view.getContext();

        titleView = (TextView) view.findViewById(R.id.reader_hot_comment_title_text_view);
        listContainer = (LinearLayout) view.findViewById(R.id.ll_list);

    }

    /**
     * Builds one row and appends it after the rows already in listContainer, so rows appear in the
     * order bind passes novels in.
     */
    void addCommentItem(final NovelItem novel, boolean trackImpressions) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_reader_hot_comment_item, null);

        TextView commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        RelativeLayout novelView = (RelativeLayout) itemView.findViewById(R.id.novel_view);
        ImageView coverView = (ImageView) novelView.findViewById(R.id.novel_cover_image_view);
        TextView nameView = (TextView) novelView.findViewById(R.id.novel_name_text_view);
        TextView tagView = (TextView) novelView.findViewById(R.id.novel_tag_text_view);
        TextView authorView = (TextView) novelView.findViewById(R.id.novel_author_text_view);
        TextView introView = (TextView) novelView.findViewById(R.id.novel_introduction_text_view);
        View authorAudioSeparatorView = (View) novelView.findViewById(R.id.novel_author_audio_separator_view);
        View audioImageView = novelView.findViewById(R.id.novel_audio_image_view);
        TextView comicHintView = (TextView) novelView.findViewById(R.id.tv_comic_hint);
        commentView.setText(novel.longComment);

        ImageLoader.displayImage(coverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        nameView.setText(novel.title);
        tagView.setText(novel.tag);
        authorView.setText(novel.author);
        introView.setText(novel.summary);
        // The audio marker shows only when futureHasAudio is exactly 1. Any other value hides it
        // with INVISIBLE, which keeps its space, so the surrounding layout does not shift.
        if (novel.futureHasAudio == 1) {
            authorAudioSeparatorView.setVisibility(View.VISIBLE);
            audioImageView.setVisibility(View.VISIBLE);
        } else {
            authorAudioSeparatorView.setVisibility(View.INVISIBLE);
            audioImageView.setVisibility(View.INVISIBLE);
        }

        // The same NovelItem is set as the tag on each part of the novel block, so code holding
        // any of these views can get the item back.
        coverView.setTag(novel);
        nameView.setTag(novel);
        tagView.setTag(novel);
        authorView.setTag(novel);
        introView.setTag(novel);
        novelView.setTag(novel);
        // A null or empty hint hides the label with GONE, which also collapses its space.
        if (TextUtils.isEmpty(novel.hint)) {
            comicHintView.setVisibility(View.GONE);
        } else {
            comicHintView.setVisibility(View.VISIBLE);
            comicHintView.setText(novel.hint);
        }

        // extraNote and extraTip are read when the click happens, not when the row is built, so
        // the event carries whatever values the novel holds at that moment.
        itemView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", novel.extraNote);
                map.put("template", novel.extraTip);
                MobclickAgent.onEvent(context, "ESSENCE_CLICK", map);
                PushRouter.dispatch(context, novel.link);
            }
        });
        listContainer.addView(itemView);
        // The impression is reported once per added row, after the row is already in the
        // container.
        if (trackImpressions) {
            AnalyticsTracker.reportImpression(novel.link);
        }
    }

    /**
     * removeAllViews runs before adding rows, so binding again replaces the rows instead of
     * appending duplicates. A null or empty novel list leaves only the title with an empty list.
     * This call writes into the channel's own NovelItem objects.
     */
    public void bind(EssenceChannel channel, boolean trackImpressions) {
        titleView.setText(channel.title);
        listContainer.removeAllViews();
        if (channel.novels != null && channel.novels.size() > 0) {
            for (NovelItem novel : channel.novels) {
                novel.extraNote = channel.remark;
                novel.extraTip = channel.title;
                addCommentItem(novel, trackImpressions);
            }
        }
    }
}
