/*
 * Binds one essence-channel block: a title, a button and up to six novels laid out as two
 * ThreeBookItemView rows of three. refresh fills the views and logs a button-show event. A click
 * on the button either opens the channel's moreSchema through PushRouter or, for a list of at
 * least 12 novels, moves the first six to the end and binds again. The last channel passed in is
 * kept so onClick can act on it, and a rotation replaces the novels list on that same object.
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
 * 渠道小说
 */
class ChannelNovelsViewHolder implements View.OnClickListener {
    TextView titleView;
    TextView shuffleButton;

    // 第一排
    ThreeBookItemView firstRow;
    // 第二排
    ThreeBookItemView secondRow;

    /**
     * Set by each bind; onClick reads it and replaces its novels list.
     */
    private EssenceChannel channel; //缓存保存刷新时需要的数据

    public ChannelNovelsViewHolder(View rootView) {
        titleView = rootView.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = rootView.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        // The holder itself is the listener, and onClick filters by view id.
        shuffleButton.setOnClickListener(this);

        firstRow = rootView.findViewById(R.id.three_item_view_1);
        secondRow = rootView.findViewById(R.id.three_item_view_2);
    }

    private void bind(EssenceChannel channel, boolean isClick, boolean haveImpression) {
        this.channel = channel;
        titleView.setText(channel.title);
        // INVISIBLE hides the button but keeps its space. It is hidden when there is nothing to
        // open and too few novels to rotate; for example, 11 novels and no schema.
        if (TextUtils.isEmpty(channel.moreSchema) && (channel.novels == null || channel.novels.size() < 12)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(channel.btnTitle + ">");
            shuffleButton.setVisibility(View.VISIBLE);

            // Show events are logged only on refresh, not on rebinds after a click; a schema
            // reports more_show, otherwise change_show.
            if (!isClick) {
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(channel.moreSchema)) {
                    map.put("type", "more_show");
                } else if (channel.novels != null && channel.novels.size() >= 12) {
                    map.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", map);
            }
        }

        // Each slot is filled only when the list has that index, so with 4 novels slots five and
        // six keep what they showed before.
        if (channel.novels != null && channel.novels.size() > 0) {
            NovelItem novel = channel.novels.get(0);
            firstRow.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            firstRow.setComicHint1(novel.hint);
            // One impression is reported per displayed title, and only when haveImpression is
            // true.
            if (haveImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 1) {
            NovelItem novel = channel.novels.get(1);
            firstRow.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            firstRow.setComicHint2(novel.hint);
            if (haveImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 2) {
            NovelItem novel = channel.novels.get(2);
            firstRow.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            firstRow.setComicHint3(novel.hint);
            if (haveImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 3) {
            NovelItem novel = channel.novels.get(3);
            secondRow.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            secondRow.setComicHint1(novel.hint);
            if (haveImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 4) {
            NovelItem novel = channel.novels.get(4);
            secondRow.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            secondRow.setComicHint2(novel.hint);
            if (haveImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
        if (channel.novels != null && channel.novels.size() > 5) {
            NovelItem novel = channel.novels.get(5);
            secondRow.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            secondRow.setComicHint3(novel.hint);
            if (haveImpression) {
                AnalyticsTracker.reportImpression(novel.title);
            }
        }
    }


    public void refresh(EssenceChannel channel, boolean haveImpression) {
        // isClick false means the button-show event is logged.
        bind(channel, false, haveImpression);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.essence_fragment_list_6s_shuffle_button) {
            // A click before the first refresh does nothing.
            if (channel == null) {
                return;
            }

            // A schema takes priority over rotation.
            if (!TextUtils.isEmpty(channel.moreSchema)) {
                PushRouter.dispatch(Application.getInstance(), channel.moreSchema);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "more_click");
                MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", map);
            } else {
                if (channel.novels == null || channel.novels.size() < 12) {
                    return;
                }
                // Rotation example: 14 novels [0..13] become [6..13, 0..5], so the next six shown
                // are 6..11. Math.min gives 6 here, since the list has at least 12 entries.
                ArrayList<NovelItem> list = new ArrayList<>();
                for (int i = 6; i < channel.novels.size(); i++) {
                    list.add(channel.novels.get(i));
                }
                for (int i = 0; i < Math.min(6, channel.novels.size()); i++) {
                    list.add(channel.novels.get(i));
                }
                // This replaces the list on the shared channel object, so anything else holding it
                // sees the new order.
                channel.novels = list;

                // isClick true skips the show event, and true for impressions reports the newly
                // shown titles.
                bind(channel, true, true);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "change_click");
                MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", map);
            }
        }
    }
}
