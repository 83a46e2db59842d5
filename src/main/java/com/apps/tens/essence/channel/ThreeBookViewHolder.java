/*
 * Renders the first three novels of a channel into one three-slot view and drives its action
 * button, following the eight-slot holder with a step of three and 3S_BUTTON events. bind renders
 * with the show event enabled. onClick either dispatches section.moreSchema or rotates
 * section.novels by three and renders again without a second show event. No impressions are
 * reported.
 */
package com.apps.tens.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.widget.ThreeBookItemView;
import com.apps.tens.essence.EssenceChannel;
import com.apps.tens.model.NovelItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holder for a titled row of three novels with one button that either opens section.moreSchema or
 * cycles the next three novels into view.
 */
class ThreeBookViewHolder implements View.OnClickListener {
    TextView titleText;
    TextView shuffleButton;
    ThreeBookItemView threeBookView;
    /**
     * Shared between renderSection and onClick; null until bind, which the null check in onClick
     * relies on.
     */
    private EssenceChannel section;

    public ThreeBookViewHolder(View view) {
        titleText = (TextView) view.findViewById(com.apps.tens.R.id
                .hot_novels_title_text_view);
        shuffleButton = (TextView) view.findViewById(com.apps.tens.R.id
                .essence_fragment_list_6s_shuffle_button);
        shuffleButton.setOnClickListener(this);

        threeBookView = (ThreeBookItemView) view.findViewById(com.apps.tens.R.id.three_item_view_1);
        View ibook2 = view.findViewById(com.apps.tens.R.id.three_item_view_2);
        // The layout's second three-slot view is hidden, so at most three novels are visible at
        // once.
        ibook2.setVisibility(View.GONE);
    }

    private void renderSection(EssenceChannel section, boolean isShuffleAction) {
        this.section = section;
        titleText.setText(section.title);
        // Hidden when there is no more link and fewer than six novels, the minimum onClick rotates
        // on; 5 novels hide it, 6 show it.
        if (TextUtils.isEmpty(section.moreSchema) && (section.novels == null || section.novels.size() < 6)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(section.btnTitle);
            shuffleButton.setVisibility(View.VISIBLE);

        if (!isShuffleAction) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(this.section.moreSchema)) {
                map.put("type", "more_show");
            } else if (section.novels != null && section.novels.size() >= 6) {
                map.put("type", "change_show");
            }
            MobclickAgent.onEvent(Application.getContext(), "3S_BUTTON", map);
        }

        }
        // Slots are filled only up to the list size, and unfilled slots keep earlier content.
        if (section.novels != null && section.novels.size() > 0) {
            NovelItem novel = section.novels.get(0);
            threeBookView.setItem1(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            threeBookView.setComicHint1(novel.hint);

        }

        if (section.novels != null && section.novels.size() > 1) {
            NovelItem novel = section.novels.get(1);
            threeBookView.setItem2(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            threeBookView.setComicHint2(novel.hint);
        }

        if (section.novels != null && section.novels.size() > 2) {
            NovelItem novel = section.novels.get(2);
            threeBookView.setItem3(novel.pic, novel.title, novel.author, novel.extraNote, novel.extraTip);
            threeBookView.setComicHint3(novel.hint);
        }
    }

    public void bind(EssenceChannel section) {
        renderSection(section, false);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == com.apps.tens.R.id.essence_fragment_list_6s_shuffle_button) {
            if (section != null) {
                // A set moreSchema wins: the tap navigates, and the list stays as it is.
                if (!TextUtils.isEmpty(section.moreSchema)) {
                    PushRouter.dispatch(Application.getContext(), section.moreSchema);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "more_click");
                    MobclickAgent.onEvent(Application.getContext(), "3S_BUTTON", map);
                } else if (section.novels != null && section.novels.size() >= 6) {
                    // Rotate the list so the next three novels come first
                    ArrayList<NovelItem> list2nd3rd = new ArrayList<>();
                    // With 7 novels, the list becomes items 3 to 6 followed by 0 to 2, so the view
                    // shows the old 3, 4, 5, and a later tap shows 6, 0, 1.
                    for (int i = 3; i < this.section.novels.size(); i++) {
                        list2nd3rd.add(this.section.novels.get(i));
                    }
                    for (int i = 0; i < Math.min(3, this.section.novels.size()); i++) {
                        list2nd3rd.add(this.section.novels.get(i));
                    }
                    // Replaces the bound channel's list, so the rotation persists if the same
                    // channel is bound again.
                    section.novels = list2nd3rd;
                    // The shuffle flag skips the show event, and the click event is logged just
                    // after.
                    renderSection(section, true);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "change_click");
                    MobclickAgent.onEvent(Application.getContext(), "3S_BUTTON", map);
                }

            }
        }
    }
}
