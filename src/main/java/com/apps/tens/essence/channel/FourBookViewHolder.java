/*
 * Renders a channel of novels into eight slots across two four-slot views and drives the channel's
 * action button. bind calls renderSection with the shuffle flag off, so an 8S_BUTTON show event is
 * logged when the button is visible. onClick either dispatches section.moreSchema or rotates
 * section.novels by eight. After rotating, it renders again with the shuffle flag on, so no second
 * show event is sent. The section field links rendering and clicks, and rotation rewrites the
 * bound channel's list in place.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.widget.FourBookItemView2;
import com.apps.tens.essence.EssenceChannel;
import com.apps.tens.model.NovelItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holder for a titled row of eight novels split across two four-item views. Its button opens
 * section.moreSchema or cycles in the next eight novels.
 */
class FourBookViewHolder implements View.OnClickListener {
    TextView titleText;
    TextView shuffleButton;
    FourBookItemView2 fourItemView1, fourItemView2;
    /**
     * Last rendered channel; onClick reads it and replaces its novels list. Null until the first
     * bind.
     */
    private EssenceChannel section;

    public FourBookViewHolder(View view) {
        titleText = (TextView) view.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = (TextView) view.findViewById(R.id.essence_fragment_list_8s_shuffle_button);
        shuffleButton.setOnClickListener(this);

        fourItemView1 = (FourBookItemView2) view.findViewById(R.id.four_item_view_1);
        fourItemView2 = (FourBookItemView2) view.findViewById(R.id.four_item_view_2);
    }

    /**
     * isShuffleAction suppresses the show event when the button itself caused the render;
     * reportImpression sends one impression per filled slot, keyed by novel title.
     */
    private void renderSection(EssenceChannel section, boolean isShuffleAction, boolean reportImpression) {
        this.section = section;
        titleText.setText(section.title);

        // Hidden (INVISIBLE keeps its space) when there is no more link and fewer than 16 novels,
        // the count onClick needs to rotate; for example, 10 novels with no moreSchema hide it,
        // while 16 show it.
        if (TextUtils.isEmpty(section.moreSchema) && (section.novels == null || section.novels.size() < 16)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(section.btnTitle);
            shuffleButton.setVisibility(View.VISIBLE);

            if (!isShuffleAction) {
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(this.section.moreSchema)) {
                    map.put("type", "more_show");
                } else if (section.novels != null && section.novels.size() >= 12) {
                    map.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getContext(), "8S_BUTTON", map);
            }

        }

        // Each slot is filled only when the list reaches its index, and nothing clears the slots
        // beyond the list size; with 5 novels, the last three slots of fourItemView2 keep what an
        // earlier render put there.
        if (section.novels != null && section.novels.size() > 0) {
            NovelItem novel = section.novels.get(0);
            fourItemView1.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView1.setComicHint1(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        if (section.novels != null && section.novels.size() > 1) {
            NovelItem novel = section.novels.get(1);
            fourItemView1.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView1.setComicHint2(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        if (section.novels != null && section.novels.size() > 2) {
            NovelItem novel = section.novels.get(2);
            fourItemView1.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView1.setComicHint3(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        if (section.novels != null && section.novels.size() > 3) {
            NovelItem novel = section.novels.get(3);
            fourItemView1.setItem4(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView1.setComicHint4(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        // Indexes 4 to 7 fill the second four-slot view in the same order.
        if (section.novels != null && section.novels.size() > 4) {
            NovelItem novel = section.novels.get(4);
            fourItemView2.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView2.setComicHint1(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        if (section.novels != null && section.novels.size() > 5) {
            NovelItem novel = section.novels.get(5);
            fourItemView2.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView2.setComicHint2(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        if (section.novels != null && section.novels.size() > 6) {
            NovelItem novel = section.novels.get(6);
            fourItemView2.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView2.setComicHint3(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }

        if (section.novels != null && section.novels.size() > 7) {
            NovelItem novel = section.novels.get(7);
            fourItemView2.setItem4(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            fourItemView2.setComicHint4(novel.hint);
            if (reportImpression)
                AnalyticsTracker.reportImpression(novel.title);
        }
    }

    /**
     * A first render of the section, so the show event is logged if the button is visible.
     */
    public void bind(EssenceChannel section, boolean reportImpression) {
        renderSection(section, false, reportImpression);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.essence_fragment_list_8s_shuffle_button) {
            if (section != null) {
                // A set moreSchema takes priority: the tap only navigates, and the list is never
                // rotated.
                if (!TextUtils.isEmpty(section.moreSchema)) {
                    PushRouter.dispatch(Application.getContext(), section.moreSchema);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "more_click");
                    MobclickAgent.onEvent(Application.getContext(), "8S_BUTTON", map);
                } else if (section.novels != null && section.novels.size() >= 16) {
                    // Rotate the list so the next eight novels come first
                    ArrayList<NovelItem> list2nd4th = new ArrayList<>();
                    // With 20 novels, items 8 to 19 come first, followed by 0 to 7, so the size
                    // stays 20 and the next render shows the old items 8 to 15.
                    for (int i = 8; i < this.section.novels.size(); i++) {
                        list2nd4th.add(this.section.novels.get(i));
                    }
                    for (int i = 0; i < Math.min(8, this.section.novels.size()); i++) {
                        list2nd4th.add(this.section.novels.get(i));
                    }
                    // The rotated list is written into the shared channel object, so binding the
                    // same channel again starts from the rotated order.
                    section.novels = list2nd4th;
                    // Renders with the shuffle flag on to skip the show event and reports
                    // impressions for the newly visible novels; the click event is logged
                    // afterwards.
                    renderSection(section, true, true);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "change_click");
                    MobclickAgent.onEvent(Application.getContext(), "8S_BUTTON", map);
                }

            }
        }
    }
}
