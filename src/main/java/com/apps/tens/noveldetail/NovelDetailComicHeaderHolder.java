/*
 * Fills the header of a novel detail screen from a NovelInfo, and turns taps on the cover or the
 * continue-reading button into navigation to the novel's link. The constructor finds the views
 * once. setData must run before clicks do anything, because it stores the host and novel that
 * onClick reads. setData chooses between a full background picture and a separate cover image,
 * shows stars or a no-rating label, and writes the read counts, tag and completion status. The
 * accessors expose the views and the click timestamp to callers.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

/**
 * 顶部详情视图holder
 */
public final class NovelDetailComicHeaderHolder implements View.OnClickListener {
    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the 500 ms check.
     */
    private long lastClickTime;
    private boolean introductionExpanded;
    /**
     * Host and novel are saved by setData and read by onClick; while they are null, clicks do
     * nothing.
     */
    private NovelDetailHost adapter;
    private NovelInfo novel;
    private ImageView coverImageView;
    private TextView nameTextView;
    private RatingBar ratingBar;
    private View noRatingTextView;
    private TextView readCountTextView;
    private TextView readCountTextView2;
    private TextView tagTextView;
    private TextView statusTextView;
    private SketchImageView backgroundImageView;
    private View backgroundImageViewCover;

    public final TextView getNameTextView() {
        return this.nameTextView;
    }

    public final void setNameTextView(TextView nameTextView) {
        this.nameTextView = nameTextView;
    }

    /**
     * Exposes the debounce timestamp; setting it to the current time through setTime blocks clicks
     * for the next 500 ms.
     */
    public final long getTime() {
        return this.lastClickTime;
    }

    public final void setTime(long time) {
        this.lastClickTime = time;
    }

    public final ImageView getCoverImageView() {
        return this.coverImageView;
    }

    public final void setCoverImageView(ImageView coverImageView) {
        this.coverImageView = coverImageView;
    }

    public final View getNoRatingTextView() {
        return this.noRatingTextView;
    }

    public final void setNoRatingTextView(View noRatingTextView) {
        this.noRatingTextView = noRatingTextView;
    }

    public final TextView getReadCountTextView() {
        return this.readCountTextView;
    }

    public final void setReadCountTextView(TextView readCountTextView) {
        this.readCountTextView = readCountTextView;
    }

    public final TextView getReadCountTextView2() {
        return this.readCountTextView2;
    }

    public final void setReadCountTextView2(TextView readCountTextView2) {
        this.readCountTextView2 = readCountTextView2;
    }

    public final TextView getTagTextView() {
        return this.tagTextView;
    }

    public final void setTagTextView(TextView tagTextView) {
        this.tagTextView = tagTextView;
    }

    public final TextView getStatusTextView() {
        return this.statusTextView;
    }

    public final void setStatusTextView(TextView statusTextView) {
        this.statusTextView = statusTextView;
    }

    public final RatingBar getRatingBar() {
        return this.ratingBar;
    }

    public final void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    public final SketchImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    public final void setBackgroundImageView(SketchImageView backgroundImageView) {
        this.backgroundImageView = backgroundImageView;
    }

    public final View getBackgroundImageViewCover() {
        return this.backgroundImageViewCover;
    }

    public final void setBackgroundImageViewCover(View backgroundImageViewCover) {
        this.backgroundImageViewCover = backgroundImageViewCover;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks arriving within 500 ms of the previous one
        if (currentTimeMillis - this.lastClickTime < 500L) {
            return;
        }

        // Only accepted clicks move the timestamp, so ignored taps do not extend the window:
        // clicks at 1000, 1300 and 1600 ms are accepted, ignored and accepted.
        this.lastClickTime = currentTimeMillis;
        // Both registered views lead to the same action: open the novel's link through PushRouter
        // and log the continue-reading analytics event.
        switch (v.getId()) {
            case R.id.novel_detail_continue_reading_button:
            case R.id.novel_detail_cover_image_view: {
                NovelDetailHost adapter = this.adapter;
                if (adapter != null && this.novel != null) {
                    Context context = adapter.getContext();
                    PushRouter.dispatch(context, this.novel.link);
                    MobclickAgent.onEvent(this.adapter.getContext(), "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                }
                break;
            }
            default:
                break;
        }
    }

    public final void setData(NovelDetailHost adapter, NovelInfo novel) {
        this.adapter = adapter;
        this.novel = novel;
        // With a null novel the views keep whatever an earlier call wrote into them.
        if (novel != null) {
            // A non-empty bgPic is a full header picture: Sketch loads it, the overlay view is
            // shown, and the separate cover is hidden with INVISIBLE so the layout keeps its
            // space.
            if (!TextUtils.isEmpty(novel.bgPic)) {
                Sketch.with(adapter.getContext()).display(novel.bgPic, this.backgroundImageView).commit();
                this.backgroundImageViewCover.setVisibility(View.VISIBLE);
                this.coverImageView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.displayImageSafely(this.backgroundImageView, novel.backgroundPic);
                this.backgroundImageViewCover.setVisibility(View.INVISIBLE);
                ImageLoader.displayImage(this.coverImageView, novel.pic, R.drawable.common_image_not_loaded_90_120);
                this.coverImageView.setVisibility(View.VISIBLE);
            }

            this.nameTextView.setText(novel.novelName);
            // A score of exactly 0 counts as unrated, so the no-rating label replaces the stars;
            // any other value, e.g. 4.5, is set on the bar.
            if (novel.score == 0.0F) {
                this.ratingBar.setVisibility(View.INVISIBLE);
                this.noRatingTextView.setVisibility(View.VISIBLE);
            } else {
                this.ratingBar.setVisibility(View.VISIBLE);
                this.ratingBar.setRating(novel.score);
                this.noRatingTextView.setVisibility(View.INVISIBLE);
            }

            // Indexes 0 and 1 of the formatter's result go to the two read-count views, so the
            // result needs at least two elements.
            String[] readCounts = TextUtil.formatReadCountComic2(novel.readNum);
            this.readCountTextView.setText(readCounts[0]);
            this.readCountTextView2.setText(readCounts[1]);
            this.tagTextView.setText(novel.tagName);
            // Only the exact string "1" selects the finished label; any other value shows the
            // ongoing label.
            if (novel.isDone.equals("1")) {
                this.statusTextView.setText("已完结");
            } else {
                this.statusTextView.setText("连载中");
            }
        }

    }

    /**
     * Looks up every header view by id in convertView. The cover image and the continue-reading
     * button are registered for clicks here.
     */
    public NovelDetailComicHeaderHolder(View convertView) {
        this.coverImageView = (ImageView) convertView.findViewById(R.id.novel_detail_cover_image_view);
        this.nameTextView = (TextView) convertView.findViewById(R.id.novel_detail_name_text_view);
        this.ratingBar = (RatingBar) convertView.findViewById(R.id.novel_detail_rating_bar);
        this.noRatingTextView = convertView.findViewById(R.id.novel_detail_no_rating_text_view);
        this.readCountTextView = (TextView) convertView.findViewById(R.id.novel_detail_read_count_text_view);
        this.readCountTextView2 = (TextView) convertView.findViewById(R.id.novel_detail_read_count_text_view_2);
        this.tagTextView = (TextView) convertView.findViewById(R.id.novel_detail_tag_text_view);
        this.statusTextView = (TextView) convertView.findViewById(R.id.novel_detail_status_text_view);
        this.backgroundImageView = (SketchImageView) convertView.findViewById(R.id.iv_novel_detail_top_bg);
        this.backgroundImageViewCover = convertView.findViewById(R.id.iv_novel_detail_top_bg_cover);
        this.coverImageView.setOnClickListener(this);
        convertView.findViewById(R.id.novel_detail_continue_reading_button).setOnClickListener(this);
    }
}
