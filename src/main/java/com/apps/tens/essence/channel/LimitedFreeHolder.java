/*
 * Shows a limited-time channel with a title, an hours:minutes:seconds countdown to the channel's
 * overTime, and up to four novel blocks. bind stores the end time, refreshes the countdown, then
 * hides all four blocks and shows one for each novel present at indexes 0 to 3. updateCountdown
 * recomputes the remaining time from the wall clock. While time remains, it reposts itself on
 * secondView through one shared Runnable every second, and it stops at zero. Each novel block has
 * the same child ids inside a different parent layout.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.essence.EssenceChannel;

import java.util.Locale;

class LimitedFreeHolder {

    TextView titleView;
    TextView hourView;
    TextView minuteView;
    TextView secondView;

    RelativeLayout novel1Layout;
    ImageView novel1Cover;
    TextView novel1Name;
    TextView novel1Intro;

    RelativeLayout novel2Layout;
    ImageView novel2Cover;
    TextView novel2Name;
    TextView novel2Intro;

    RelativeLayout novel3Layout;
    ImageView novel3Cover;
    TextView novel3Name;
    TextView novel3Intro;

    RelativeLayout novel4Layout;
    ImageView novel4Cover;
    TextView novel4Name;
    TextView novel4Intro;

    /**
     * This value is compared with System.currentTimeMillis() / 1000, so it is in seconds since the
     * epoch. At 0, or any time already past, the countdown shows 00:00:00 and schedules nothing.
     */
    private long endTime = 0;

    /**
     * There is a single instance so that removeCallbacks in updateCountdown can cancel a pending
     * tick. A new Runnable on each call could not be removed that way.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    /**
     * Every block reuses the ids novel_cover_image_view, novel_name_text_view and
     * novel_introduction_text_view. Each lookup goes through that block's own layout, so each
     * field gets that block's child rather than the first match in the whole view.
     */
    public LimitedFreeHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.channel_novels_title_text_view);
        hourView = (TextView) view.findViewById(R.id.channel_novels_limited_free_hour_text_view);
        minuteView = (TextView) view.findViewById(R.id.channel_novels_limited_free_minute_text_view);
        secondView = (TextView) view.findViewById(R.id.channel_novels_limited_free_second_text_view);
        novel1Layout = (RelativeLayout) view.findViewById(R.id.novel_1_view);

        novel1Cover = (ImageView) novel1Layout.findViewById(R.id.novel_cover_image_view);
        novel1Name = (TextView) novel1Layout.findViewById(R.id.novel_name_text_view);
        novel1Intro = (TextView)novel1Layout. findViewById(R.id.novel_introduction_text_view);

        novel2Layout = (RelativeLayout) view.findViewById(R.id.novel_2_view);
        novel2Cover = (ImageView) novel2Layout.findViewById(R.id.novel_cover_image_view);
        novel2Name = (TextView) novel2Layout.findViewById(R.id.novel_name_text_view);
        novel2Intro = (TextView)novel2Layout. findViewById(R.id.novel_introduction_text_view);

        novel3Layout = (RelativeLayout) view.findViewById(R.id.novel_3_view);
        novel3Cover = (ImageView) novel3Layout.findViewById(R.id.novel_cover_image_view);
        novel3Name = (TextView) novel3Layout.findViewById(R.id.novel_name_text_view);
        novel3Intro = (TextView) novel3Layout.findViewById(R.id.novel_introduction_text_view);

        novel4Layout = (RelativeLayout) view.findViewById(R.id.novel_4_view);
        novel4Cover = (ImageView) novel4Layout.findViewById(R.id.novel_cover_image_view);
        novel4Name = (TextView) novel4Layout.findViewById(R.id.novel_name_text_view);
        novel4Intro = (TextView) novel4Layout.findViewById(R.id.novel_introduction_text_view);
    }

    public void bind(EssenceChannel channel, boolean trackImpressions) {
        endTime = channel.overTime;
        titleView.setText(channel.title);
        // Calling updateCountdown here cancels any tick left from an earlier bind before it
        // schedules a new one, so rebinding keeps only one countdown chain running.
        updateCountdown();

        // All four blocks are hidden first, so binding again with fewer novels does not leave old
        // blocks visible. For example, two novels show blocks 1 and 2 only.
        novel1Layout.setVisibility(View.GONE);
        novel2Layout.setVisibility(View.GONE);
        novel3Layout.setVisibility(View.GONE);
        novel4Layout.setVisibility(View.GONE);

        if (channel.novels != null && channel.novels.size() > 0) {
            NovelItem novel = channel.novels.get(0);
            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindNovel1(novel);
            novel1Layout.setVisibility(View.VISIBLE);
            if (trackImpressions) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }

        if (channel.novels != null && channel.novels.size() > 1) {
            NovelItem novel = channel.novels.get(1);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindNovel2(novel);
            novel2Layout.setVisibility(View.VISIBLE);
            if (trackImpressions) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }

        if (channel.novels != null && channel.novels.size() > 2) {
            NovelItem novel = channel.novels.get(2);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindNovel3(novel);
            novel3Layout.setVisibility(View.VISIBLE);
            if (trackImpressions) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }

        // Only the first four novels are shown and counted as impressions. The block for each
        // index is made visible only after its data is bound.
        if (channel.novels != null && channel.novels.size() > 3) {
            NovelItem novel = channel.novels.get(3);

            novel.extraNote = channel.remark;
            novel.extraTip = channel.title;
            bindNovel4(novel);
            novel4Layout.setVisibility(View.VISIBLE);
            if (trackImpressions) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }
    }

    /**
     * bindNovel1 to bindNovel4 differ only in which block's views they fill. Each sets the novel
     * as the tag on the cover, name, intro and layout, so code holding any of these views can get
     * the item back.
     */
    private void bindNovel1(NovelItem novel1) {
        ImageLoader.displayImage(novel1Cover, novel1.pic, R.drawable.common_image_not_loaded_70_90);
        novel1Name.setText(novel1.title);
        novel1Intro.setText(novel1.summary);

        novel1Cover.setTag(novel1);
        novel1Name.setTag(novel1);
        novel1Intro.setTag(novel1);
        novel1Layout.setTag(novel1);
    }

    private void bindNovel2(NovelItem novel2) {
        ImageLoader.displayImage(novel2Cover, novel2.pic, R.drawable.common_image_not_loaded_70_90);
        novel2Name.setText(novel2.title);
        novel2Intro.setText(novel2.summary);

        novel2Cover.setTag(novel2);
        novel2Name.setTag(novel2);
        novel2Intro.setTag(novel2);
        novel2Layout.setTag(novel2);
    }

    private void bindNovel3(NovelItem novel3) {
        ImageLoader.displayImage(novel3Cover, novel3.pic, R.drawable.common_image_not_loaded_70_90);
        novel3Name.setText(novel3.title);
        novel3Intro.setText(novel3.summary);

        novel3Cover.setTag(novel3);
        novel3Name.setTag(novel3);
        novel3Intro.setTag(novel3);
        novel3Layout.setTag(novel3);
    }

    private void bindNovel4(NovelItem novel4) {
        ImageLoader.displayImage(novel4Cover, novel4.pic, R.drawable.common_image_not_loaded_70_90);
        novel4Name.setText(novel4.title);
        novel4Intro.setText(novel4.summary);

        novel4Cover.setTag(novel4);
        novel4Name.setTag(novel4);
        novel4Intro.setTag(novel4);
        novel4Layout.setTag(novel4);
    }

    /**
     * Splits the remaining seconds into hours, minutes and seconds. For example, with 3725 seconds
     * left: hour = 3725 / 3600 = 1, minute = (3725 - 3600) / 60 = 2, second = 3725 - 3600 - 120 =
     * 5, which shows as 01:02:05.
     */
    private void updateCountdown() {
        long seconds = System.currentTimeMillis() / 1000;
        // Negative differences are clamped to 0, so a passed end time shows zeros instead of
        // negative numbers.
        int delta = (int) Math.max(endTime - seconds, 0);

        int hour = delta / 60 / 60;
        int minute = (delta - hour * 60 * 60) / 60;
        int second = (delta - hour * 60 * 60 - minute * 60);
        // Hours under 10 are padded to two digits. Larger counts print as they are, so 100 hours
        // shows as 100.
        if (hour < 10) {
            hourView.setText(String.format(Locale.getDefault(), "%02d", hour));
        } else {
            hourView.setText(String.format(Locale.getDefault(), "%d", hour));
        }
        minuteView.setText(String.format(Locale.getDefault(), "%02d", minute));
        secondView.setText(String.format(Locale.getDefault(), "%02d", second));

        // Any pending tick is removed before a new one is posted, so calls from bind and from the
        // runnable never stack into two ticks per second.
        secondView.removeCallbacks(countdownRunnable);
        // Each tick reads the clock again instead of subtracting one second, so delays in the
        // posted callbacks do not add up. Scheduling stops once delta reaches 0.
        if (delta > 0) {
            secondView.postDelayed(countdownRunnable, 1000);
        }
    }
}
