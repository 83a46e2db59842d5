/*
 * Binds the header block of a novel detail screen from a NovelInfo and drives a limited-time offer
 * banner with a live countdown. bind stores the host and the novel for later clicks, cancels any
 * running countdown and then fills the views. For an unpurchased limited-free (freeType 1) or
 * discounted (freeType 2) novel, bind also shows the banner and starts countdownRunnable, which
 * reposts itself each second until endTime passes. onClick drops taps that come within 500 ms of
 * the last accepted one and routes the rest by view id. Tapping the summary flips introExpanded
 * and asks the host to rebind, which applies the new line limit.
 */
package com.apps.tens.noveldetail;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.GregorianCalendar;

class NovelHeaderHolder implements View.OnClickListener {
    ImageView coverView;
    TextView nameText;
    RatingBar ratingBar;
    View noRatingText;
    TextView readCountText;
    TextView tagText;
    TextView authorText;
    View authorAudioSeparator;
    View audioImage;
    TextView statusText;
    TextView wordsCountText;
    TextView priceText;
    TextView honorText;
    TextView introText;
    //限免和限免模块
    View limitFreeLayout;
    ImageView priceArrow;
    //倒计时
    TextView hourText;
    TextView minuteText;
    TextView secondText;
    TextView limitPriceText;
    TextView originalPriceText;
    TextView limitFreeText;
    View limitPriceLayout;

    /**
     * Set by each bind and read by onClick. Both stay null until the first bind; every click case
     * except the summary toggle checks them before use.
     */
    private NovelDetailHost hostView;
    private com.apps.tens.ainannt.NovelInfo novelDetail;
    /**
     * Kept across rebinds, so the summary's expanded state survives when the host rebinds this
     * holder.
     */
    private boolean introExpanded = false;
    /**
     * Reads novelDetail on each tick, so it counts toward the endTime of the most recent bind.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // endTime is in seconds and is scaled to milliseconds before the clock is subtracted.
            // Once that time has passed, the banner is hidden and the chain stops because nothing
            // is reposted.
            long delta = novelDetail.endTime * 1000L - System.currentTimeMillis();
            if (delta < 0) {
                limitFreeLayout.setVisibility(View.GONE);
                return;
            }
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(new Date(delta));
            // Hours are not wrapped at 24. A delta of 90,061,000 ms gives hour 25, minute 1
            // (61,000 / 60,000) and second 1 (1,000 / 1,000).
            long hour = delta / (60 * 60 * 1000);
            long minute = delta % (60 * 60 * 1000) / (60 * 1000);
            long second = delta % (60 * 1000) / (1000);
            // Hours below 10 are zero-padded to two digits, while 10 and above print in full, so
            // 125 hours shows as 125.
            hourText.setText(hour < 10 ?
                    String.format("%02d", hour) : String.format("%d", hour));
            minuteText.setText(String.format("%02d", minute));
            secondText.setText(String.format("%02d", second));
            // Each tick posts the next one on the banner view. The removeCallbacks call in bind is
            // what cancels the chain on a rebind.
            limitFreeLayout.postDelayed(this, 1000);
        }
    };

    public NovelHeaderHolder(View layoutView) {
        coverView = layoutView.findViewById(R.id.novel_detail_cover_image_view);
        nameText = layoutView.findViewById(R.id.novel_detail_name_text_view);
        ratingBar = layoutView.findViewById(R.id.novel_detail_rating_bar);
        noRatingText = layoutView.findViewById(R.id.novel_detail_no_rating_text_view);
        readCountText = layoutView.findViewById(R.id.novel_detail_read_count_text_view);
        tagText = layoutView.findViewById(R.id.novel_detail_tag_text_view);
        authorText = layoutView.findViewById(R.id.novel_detail_author_text_view);
        authorAudioSeparator = layoutView.findViewById(R.id.novel_detail_author_audio_separator);
        audioImage = layoutView.findViewById(R.id.novel_detail_audio_image_view);
        statusText = layoutView.findViewById(R.id.novel_detail_status_text_view);
        wordsCountText = layoutView.findViewById(R.id.novel_detail_words_count_text_view);
        priceText = layoutView.findViewById(R.id.novel_detail_price_text_view);
        honorText = layoutView.findViewById(R.id.novel_detail_honor_text_view);
        introText = layoutView.findViewById(R.id.novel_detail_introduction_text_view);
        //限免和限免模块
        limitFreeLayout = layoutView.findViewById(R.id.rl_limit_and_free);
        limitPriceLayout = layoutView.findViewById(R.id.rl_limit_price_price);
        limitPriceText = layoutView.findViewById(R.id.tv_limit_price);
        originalPriceText = layoutView.findViewById(R.id.tv_limit_origin_price);
        hourText = layoutView.findViewById(R.id.tv_limit_price_hour);
        minuteText = layoutView.findViewById(R.id.tv_limit_price_minite);
        secondText = layoutView.findViewById(R.id.tv_limit_price_second);
        limitFreeText = layoutView.findViewById(R.id.tv_limit_free_text);
        priceArrow = layoutView.findViewById(R.id.iv_limit_price_arrow);

        coverView.setOnClickListener(this);
        introText.setOnClickListener(this);
    }

    /**
     * NovelDetail may be null. In that case the host and novel are still stored and the countdown
     * is cancelled, but no view is touched.
     */
    public void bind(NovelDetailHost nodeDetailItem, com.apps.tens.ainannt.NovelInfo NovelDetail) {
        this.hostView = nodeDetailItem;
        this.novelDetail = NovelDetail;
        // A rebind drops the running countdown before a new one may start.
        limitFreeLayout.removeCallbacks(countdownRunnable);
        if (NovelDetail != null) {
            ImageLoader.displayImage(coverView, NovelDetail.pic,
                    R.drawable.common_image_not_loaded_90_120);
            nameText.setText(NovelDetail.novelName);
            // A score of exactly 0 counts as unrated: the rating bar hides but keeps its space,
            // and the no-rating text shows.
            if (NovelDetail.score == 0.0f) {
                ratingBar.setVisibility(View.INVISIBLE);
                noRatingText.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(NovelDetail.score);
                noRatingText.setVisibility(View.INVISIBLE);
            }
            readCountText.setText(TextUtil.formatReadCount(NovelDetail.readNum));
            tagText.setText(NovelDetail.tagName);
            authorText.setText(NovelDetail.authorName);
            if (NovelDetail.futureHasAudio == 1) {
                authorAudioSeparator.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.VISIBLE);
            } else {
                authorAudioSeparator.setVisibility(View.INVISIBLE);
                audioImage.setVisibility(View.INVISIBLE);
            }

            // isDone is a String compared with "1". Any other value, including "0", shows the
            // ongoing status in red.
            if (NovelDetail.isDone.equals("1")) {
                statusText.setText("已完结");
                statusText.setTextColor(nodeDetailItem.getContext().getResources().getColor(R.color.c_999999));
            } else {
                statusText.setText("连载中");
                statusText.setTextColor(nodeDetailItem.getContext().getResources().getColor(R.color.c_ef3a3a));
            }
            wordsCountText.setText(TextUtil.formatChapterWordsCount(NovelDetail.wordsNum));
            priceText.setText(NovelDetail.price);
            if (NovelDetail.isHonor == 1) {
                honorText.setVisibility(View.VISIBLE);
                honorText.setText(NovelDetail.honorHint);
            } else {
                honorText.setVisibility(View.GONE);
            }
            introText.setText(NovelDetail.summary);
            // Collapsed shows 3 lines; expanded uses Integer.MAX_VALUE as no limit.
            introText.setMaxLines(introExpanded ? Integer.MAX_VALUE : 3);
            // A purchased novel (isBuy 1) hides the banner whatever its freeType. freeType 1 shows
            // the free label with no prices or arrow. freeType 2 shows the discount price, the
            // struck-through original price and an arrow. Any other type hides the banner.
            if (NovelDetail.freeType == 1 && NovelDetail.isBuy != 1) {
                limitFreeText.setVisibility(View.VISIBLE);
                limitPriceLayout.setVisibility(View.GONE);
                limitFreeLayout.setVisibility(View.VISIBLE);
                priceArrow.setVisibility(View.GONE);
                // The first tick runs 100 ms after bind, then once every second.
                limitFreeLayout.postDelayed(countdownRunnable, 100);
            } else if (NovelDetail.freeType == 2 && NovelDetail.isBuy != 1) {
                limitFreeText.setVisibility(View.GONE);
                limitPriceLayout.setVisibility(View.VISIBLE);
                limitFreeLayout.setVisibility(View.VISIBLE);
                priceArrow.setVisibility(View.VISIBLE);
                limitPriceText.setText(NovelDetail.discountPrice);
                originalPriceText.setText(NovelDetail.originalPrice + "书豆");
                // setFlags replaces the paint flags with strike-through, so the original price is
                // drawn crossed out.
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                limitFreeLayout.postDelayed(countdownRunnable, 100);
                // Only the discount banner gets a tap handler here. It routes to discountSchema
                // and sets the static NovDetailActivity.needReload flag.
                limitFreeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushRouter.dispatch(limitFreeLayout.getContext(), NovelDetail.discountSchema);
                        NovDetailActivity.needReload = true;
                        MobclickAgent.onEvent(nodeDetailItem.getContext(), "DISCOUNT_BOOK_DETAIL_PAY");
                    }
                });
            } else {
                limitFreeLayout.setVisibility(View.GONE);
            }
        }
    }

    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within 500 ms
        long current = System.currentTimeMillis();
        if (current - lastClickTime < 500) {
            return;
        }
        lastClickTime = current;
        switch (v.getId()) {
            case R.id.novel_detail_add_to_bookshelf_button:
                if (this.hostView != null && this.novelDetail != null) {
                    // The host's context must be a NovDetailActivity for the cast. Otherwise the
                    // tap still updates lastClickTime but does nothing else.
                    if (NovDetailActivity.class.isInstance(this.hostView.getContext())) {
                        ((NovDetailActivity) this.hostView.getContext()).checkLoginAndAddBookshelf();
                        MobclickAgent.onEvent(this.hostView.getContext(), "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF");
                    }
                }
                break;
            case R.id.novel_detail_continue_reading_button:
            // The continue-reading button and the cover share one path: both route to the novel's
            // link.
            case R.id.novel_detail_cover_image_view:
                if (this.hostView != null && this.novelDetail != null) {
                    PushRouter.dispatch(this.hostView.getContext(), novelDetail.link);
                    MobclickAgent.onEvent(this.hostView.getContext(), "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                }
                break;
            case R.id.novel_detail_reward_button:
                if (this.hostView != null && this.novelDetail != null) {
                    if (NovDetailActivity.class.isInstance(this.hostView.getContext())) {
                        MobclickAgent.onEvent(this.hostView.getContext(), "BOOK_DETAIL_REWARD_CLICK");
                        ((NovDetailActivity) this.hostView.getContext()).checkLoginAndReward();
                    }
                }
                break;
            case R.id.novel_detail_introduction_text_view:
                // Flips the expand state and asks the host to rebind. The new line limit takes
                // effect when bind runs again.
                introExpanded = !introExpanded;
                this.hostView.notifyDataChanged();
                break;
            default:
                break;
        }
    }
}
