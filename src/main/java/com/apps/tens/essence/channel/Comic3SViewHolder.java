/*
 * Fills one list row with a title, an action button and three book slots from an EssenceChannel,
 * and reports impressions and button events to analytics. bind and bindBookGroup both end in
 * bindSection; bindBookGroup first copies an OperationSlot's items into a fresh EssenceChannel.
 * The holder keeps the last bound section so its button can act on it. With a more link, the
 * button routes there through PushRouter. Otherwise, with six or more novels, it rotates the list
 * by three and rebinds, showing the next three books.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.widget.ThreeBookItemView;
import com.apps.tens.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Comic3SViewHolder implements View.OnClickListener {
    TextView titleView;
    TextView shuffleButton;
    ThreeBookItemView threeBooks;
    /**
     * Last section bound; onClick reads and rotates its novel list, so it stays null until a bind
     * call.
     */
    private EssenceChannel section;

    public Comic3SViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = (TextView) view.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        shuffleButton.setOnClickListener(this);

        threeBooks = (ThreeBookItemView) view.findViewById(R.id.three_item_view_1);

        // Only the first three-book row is used; the second one in the shared layout is removed
        // with GONE so it takes no space.
        view.findViewById(R.id.three_item_view_2).setVisibility(View.GONE);
    }

    /**
     * isChange is true only for the rebind after a shuffle click, which skips the button-shown
     * event; sendShow controls impression reports for the more link and each book shown.
     */
    private void bindSection(EssenceChannel section, boolean isChange, boolean sendShow) {
        this.section = section;

        // 设置是否显示切换或更多
        titleView.setText(section.title);
        // The button is made INVISIBLE, keeping its space, only when there is no more link and
        // fewer than six novels. A more link takes priority over shuffling, matching the order of
        // checks in onClick.
        if (TextUtils.isEmpty(section.moreSchema) && (section.novels == null || section.novels.size() < 6)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(section.btnTitle + ">");
            shuffleButton.setVisibility(View.VISIBLE);

            if (!isChange) {
                HashMap<String, String> params = new HashMap<>();

                if (!TextUtils.isEmpty(section.moreSchema)) {
                    params.put("type", "more_show");

                    if (sendShow) {
                        AnalyticsTracker.reportImpression(section.moreSchema);
                    }
                } else if (section.novels != null && section.novels.size() >= 6) {
                    params.put("type", "change_show");
                }

                MobclickAgent.onEvent(Application.getContext(), "3S_BUTTON", params);
            }
        }

        // 刷新书籍列表
        if (section.novels != null &&
                section.novels.size() > 0) {

            // Slots 1 to 3 are each filled only if the list is long enough, so a section with two
            // novels leaves the third slot untouched.
            NovelItem novel = section.novels.get(0);
            threeBooks.setItem1(novel.pic,
                    novel.link,
                    novel.title,
                    novel.extraNote,
                    novel.extraTip);

            threeBooks.setComicHint1(novel.hint);

            if (sendShow) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }

        if (section.novels != null && section.novels.size() > 1) {
            NovelItem novel = section.novels.get(1);
            threeBooks.setItem2(novel.pic,
                    novel.link,
                    novel.title,
                    novel.extraNote,
                    novel.extraTip);

            threeBooks.setComicHint2(novel.hint);

            if (sendShow) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }

        if (section.novels != null && section.novels.size() > 2) {
            NovelItem novel = section.novels.get(2);
            threeBooks.setItem3(novel.pic,
                    novel.link,
                    novel.title,
                    novel.extraNote,
                    novel.extraTip);

            threeBooks.setComicHint3(novel.hint);

            if (sendShow) {
                AnalyticsTracker.reportImpression(novel.link);
            }
        }
    }

    /**
     * 绑定信息
     */
    public void bind(EssenceChannel section, boolean sendShow) {
        bindSection(section, false, sendShow);
    }

    /**
     * 绑定推书道章节
     */
    public void bindBookGroup(OperationSlot group, boolean sendShow) {
        EssenceChannel section = new EssenceChannel();
        section.title = group.title;
        // With no more link and no button label, the button here shows only for groups of six or
        // more items, and then as a bare ">" that shuffles.
        section.moreSchema = "";
        section.btnTitle = "";

        for (OperationSlot.SlotItem novel : group.items) {
            NovelItem item = new NovelItem();
            item.pic = novel.pic;
            item.link = novel.link;
            item.title = novel.name;
            item.extraNote = "";
            item.extraTip = "";
            item.hint = novel.description;

            section.novels.add(item);
        }

        bindSection(section, false, sendShow);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.essence_fragment_list_6s_shuffle_button) {
            if (section != null) {
                if (!TextUtils.isEmpty(section.moreSchema)) {
                    PushRouter.dispatch(Application.getContext(), section.moreSchema);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "more_click");
                    MobclickAgent.onEvent(Application.getContext(), "3S_BUTTON", params);
                } else if (section.novels != null && section.novels.size() >= 6) {
                    ArrayList<NovelItem> newNovels = new ArrayList<>();
                    // Moves the first three novels to the end. For six novels a to f the new order
                    // is d, e, f, a, b, c, so the next bind shows d, e, f. Math.min keeps the
                    // second loop in range, though size is at least six here.
                    for (int i = 3; i < section.novels.size(); i++) {
                        newNovels.add(section.novels.get(i));
                    }

                    for (int i = 0; i < Math.min(3, section.novels.size()); i++) {
                        newNovels.add(section.novels.get(i));
                    }

                    section.novels = newNovels;

                    // isChange true avoids a second button-shown event, while impressions are sent
                    // for the three books now shown.
                    bindSection(section, true, true);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "change_click");
                    MobclickAgent.onEvent(Application.getContext(), "3S_BUTTON", params);
                }
            }
        }
    }
}
