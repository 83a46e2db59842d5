/*
 * Renders a channel's first six novels into two three-item rows under a title and a button. The
 * button appears when the channel has a more-link or at least 12 novels. With a link, a tap routes
 * there; otherwise a tap rotates the list so novels from index 6 onward come first, then renders
 * again. The channel from the last render is kept for the click handler. Rotation replaces the
 * novels list in that channel object itself, so the new order persists if the same object is bound
 * again.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.widget.ThreeBookItemView;
import com.apps.tens.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精选 6S 随机
 */
class EssenceSixHolder implements View.OnClickListener{

    TextView titleView;
    TextView shuffleButton;
    ThreeBookItemView firstRow;
    ThreeBookItemView secondRow;
    private EssenceChannel channel;

    public EssenceSixHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.hot_novels_title_text_view);
        this.shuffleButton = (TextView) view.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        this.shuffleButton.setOnClickListener(this);
        this.firstRow = (ThreeBookItemView) view.findViewById(R.id.three_item_view_1);
        this.secondRow = (ThreeBookItemView) view.findViewById(R.id.three_item_view_2);
    }

    private void render(EssenceChannel channel, boolean shuffle, boolean shouldReportImpression) {
        this.channel = channel;
        this.titleView.setText(channel.title);

        // The button is hidden only when there is no more-link and fewer than 12 novels; with 12
        // or more, rotation has a full second set of six to show.
        if (TextUtils.isEmpty(channel.moreSchema)&&(channel.novels == null || channel.novels.size() < 12)) {
            this.shuffleButton.setVisibility(View.INVISIBLE); // 无更多链接且图书不足十二个时隐藏
        } else {
            this.shuffleButton.setText(channel.btnTitle);
            this.shuffleButton.setVisibility(View.VISIBLE);

            // The button-shown event is logged on bind only; the render after a rotation skips it.
            if (!shuffle) {

                HashMap<String,String> value = new HashMap<>();
                if (!TextUtils.isEmpty(channel.moreSchema)) {
                    value.put("type", "more_show");
                } else if (channel.novels != null && channel.novels.size() >= 12) {
                    value.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getContext(), "6S_BUTTON", value);

            }
        }

        // Each slot is filled only when the list reaches it. Slots past the end of a shorter list
        // are not cleared and keep their previous content.
        if (channel.novels != null && channel.novels.size() > 0) {
            NovelItem novel = channel.novels.get(0);
            this.firstRow.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            this.firstRow.setComicHint1(novel.hint);
            if (shouldReportImpression) {
                // Impressions here are keyed by the novel title.
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 1) {
            NovelItem novel = channel.novels.get(1);
            this.firstRow.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            this.firstRow.setComicHint2(novel.hint);
            if (shouldReportImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 2) {
            NovelItem novel = channel.novels.get(2);
            this.firstRow.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            this.firstRow.setComicHint3(novel.hint);
            if (shouldReportImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 3) {
            NovelItem novel = channel.novels.get(3);
            this.secondRow.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            this.secondRow.setComicHint1(novel.hint);
            if (shouldReportImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 4) {
            NovelItem novel = channel.novels.get(4);
            this.secondRow.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            this.secondRow.setComicHint2(novel.hint);
            if (shouldReportImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 5) {
            NovelItem novel = channel.novels.get(5);
            this.secondRow.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            this.secondRow.setComicHint3(novel.hint);
            if (shouldReportImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }

    }

    /**
     * Always logs the button-shown event when the button is visible, since shuffle is false.
     */
    public void bind(EssenceChannel channel, boolean shouldReportImpression) {
        render(channel, false, shouldReportImpression);
    }


    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }
        if (view.getId() == R.id.essence_fragment_list_6s_shuffle_button) {
            if (channel == null) {
                return;
            }
            // A more-link takes precedence over rotation, even when there are 12 or more novels.
            if (!TextUtils.isEmpty(channel.moreSchema)) {
                /* 有更多跳转链接，点击跳转 */
                PushRouter.dispatch(Application.getContext(), channel.moreSchema);

                HashMap<String, String> value = new HashMap<>();
                value.put("type", "more_click");
                MobclickAgent.onEvent(Application.getContext(), "6S_BUTTON", value);

            } else if (channel.novels != null && channel.novels.size() >= 12) {
                /* 切换展示小说：第 6 条之后的排在前面，前 6 条接在后面 */
                ArrayList<NovelItem> shuffleNovels = new ArrayList<>();
                // Example with 14 novels: the first tap gives order 6..13 then 0..5, showing old
                // novels 6 to 11. The second tap moves the new indices 6..13 (old 12, 13, 0..5) to
                // the front, showing old 12, 13, 0, 1, 2, 3.
                for (int i = 6; i < channel.novels.size(); i++) {
                    shuffleNovels.add(channel.novels.get(i));
                }
                for (int i = 0; i < Math.min(6, channel.novels.size()); i++) {
                    shuffleNovels.add(channel.novels.get(i));
                }
                channel.novels = shuffleNovels;
                // The re-render always reports impressions for the newly shown six.
                render(channel, true, true);

                HashMap<String, String> value = new HashMap<>();
                value.put("type", "change_click");
                MobclickAgent.onEvent(Application.getContext(), "6S_BUTTON", value);
            }
        }
    }

}
