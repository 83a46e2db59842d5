/*
 * Fills a fixed layout with up to four novels from a channel. The novel at index 0 gets a large
 * detailed block with cover, name, tag, author, summary and hint. The novels at indexes 1 to 3 go
 * to the three slots of ThreeBookItemView through setItem1..3 and setComicHint1..3, and any
 * entries after the fourth are ignored. bind stores the impression flag in a field before calling
 * the private bind methods, which read it. Before each slot is filled, bind copies the channel's
 * remark and title into that novel's extraNote and extraTip. A slot whose index is past the end of
 * the list is not touched, so it keeps whatever it showed before.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.utils.ImageBenchmarks;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.widget.ThreeBookItemView;
import com.apps.tens.common.widget.roundedimageview.RoundCornerImageView;
import com.apps.tens.essence.EssenceChannel;

class HotNovelsHolder {

    TextView titleView;
    RoundCornerImageView coverImage;
    TextView novelName;
    TextView tagView;
    TextView authorView;
    TextView introView;
    TextView hintView;
    RelativeLayout contentLayout;
    View novelContainer;

    ThreeBookItemView threeBookView;
    /**
     * 是否进行展现统计
     */
    private boolean trackImpressions;
    public HotNovelsHolder(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        titleView = (TextView) view.findViewById(R.id.hot_novels_title_text_view);
        coverImage = (RoundCornerImageView) view.findViewById(R.id.hot_novels_novel_1_cover_image_view);
        novelName = (TextView) view.findViewById(R.id.hot_novels_novel_1_name_text_view);
        tagView = (TextView) view.findViewById(R.id.hot_novels_novel_1_tag_text_view);
        authorView = (TextView) view.findViewById(R.id.hot_novels_novel_1_author_text_view);
        introView = (TextView) view.findViewById(R.id.hot_novels_novel_1_introduction_text_view);
        hintView = (TextView) view.findViewById(R.id.tv_comic_hint_1);
        threeBookView = (ThreeBookItemView) view.findViewById(R.id.three_item_view);
        novelContainer = view.findViewById(R.id.fl_hot_novels_novel_1);
    }

    public void bind(EssenceChannel channel, boolean trackImpressions) {
        // This must be stored before any bind helper runs, because the helpers take only the novel
        // and read the flag from this field.
        this.trackImpressions = trackImpressions;
        titleView.setText(channel.title);
        if (channel.novels != null && channel.novels.size() > 0) {
            NovelItem novel = channel.novels.get(0);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindFirstNovel(novel);
        }

        // List index 1 maps to slot 1 of the three-item view, so slot numbers are one less than
        // the novel's position. For example, a list of three novels fills the large block, slot 1
        // and slot 2, and leaves slot 3 as it was.
        if (channel.novels != null && channel.novels.size() > 1) {
            NovelItem novel = channel.novels.get(1);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindItem1(novel);
        }
        if (channel.novels != null && channel.novels.size() > 2) {
            NovelItem novel = channel.novels.get(2);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindItem2(novel);
        }
        // Index 3 is the last one shown, so a fifth novel or any later one is never bound or
        // counted as an impression.
        if (channel.novels != null && channel.novels.size() > 3) {
            NovelItem novel = channel.novels.get(3);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindItem3(novel);
        }
    }

    /**
     * bindItem1, bindItem2 and bindItem3 differ only in which slot setter they call. Each passes
     * the novel's extraNote and extraTip along, so they must already have been set by bind.
     */
    private void bindItem2(NovelItem novel) {
        threeBookView.setItem2(novel.pic, novel.link, novel.title, novel.extraNote, novel.extraTip);
        threeBookView.setComicHint2(novel.hint);
        if (trackImpressions) {
            AnalyticsTracker.reportImpression(novel.link);
        }
    }

    private void bindItem1(NovelItem novel) {
        threeBookView.setItem1(novel.pic, novel.link, novel.title, novel.extraNote, novel.extraTip);
        threeBookView.setComicHint1(novel.hint);
        if (trackImpressions) {
            AnalyticsTracker.reportImpression(novel.link);
        }
    }

    private void bindItem3(NovelItem novel) {
        threeBookView.setItem3(novel.pic, novel.link, novel.title, novel.extraNote, novel.extraTip);
        threeBookView.setComicHint3(novel.hint);
        if (trackImpressions) {
            AnalyticsTracker.reportImpression(novel.link);
        }
    }

    /**
     * Besides text and tags, this method also resizes the cover and shifts the whole block on
     * every bind. A null or empty hint hides the hint label with GONE.
     */
    private void bindFirstNovel(NovelItem novel) {
        ImageLoader.displayImage(coverImage, novel.pic, R.drawable.common_image_not_loaded_90_120);
        novelName.setText(novel.title);
        tagView.setText(novel.tag);
        authorView.setText(novel.author);
        introView.setText(novel.summary);

        coverImage.setTag(novel);
        novelName.setTag(novel);
        tagView.setTag(novel);
        authorView.setTag(novel);
        introView.setTag(novel);
        contentLayout.setTag(novel);
        if (TextUtils.isEmpty(novel.hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(novel.hint);
        }
        /* 设置图片大小 */
        coverImage.getLayoutParams().width = ImageBenchmarks.getTwoColumnImageWidth(coverImage.getContext());
        coverImage.setHeightRatio(ImageBenchmarks.getImageRatio());

        // The left margin is the three-column gap minus 3dp. For example, if the gap is 30px and
        // dp2px(3.0F) returns 9, the margin is 21px. The layout params object is changed in place
        // rather than replaced.
        int margin = ImageBenchmarks.getThreeColumnGap(coverImage.getContext()) - ScreenUtils.dp2px(coverImage.getContext(), 3.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) novelContainer.getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);

        if (trackImpressions) {
            AnalyticsTracker.reportImpression(novel.link);
        }
    }
}
