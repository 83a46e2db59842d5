/*
 * Fills one recommendation block of a novel detail list from novel.recBooks[index]. It sets the
 * block's title and places up to three slot items into a three-book widget, reporting an
 * impression for each item it places. Both view fields are nullable because findViewById returns
 * null when the layout lacks an id, and every use checks for that.
 */
package com.apps.tens.noveldetail;

import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.widget.ThreeBookItemView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class NovelDetailSuggestThreeHolder {

    @Nullable
    private TextView titleText;

    @Nullable
    private ThreeBookItemView bookPromotionView;

    public NovelDetailSuggestThreeHolder(@NotNull View convertView) {
        titleText = convertView.findViewById(R.id.tv_novel_detail_rec_title);
        bookPromotionView = convertView.findViewById(R.id.three_item_view);
    }

    /**
     * The widget is reset first, so slots from a previous binding do not linger when fewer items
     * arrive. With two items, slots 1 and 2 are filled and slot 3 stays reset. Items past the
     * third are ignored. An empty list only resets, and a null list throws on size().
     */
    private void bindItems(ArrayList<OperationSlot.SlotItem> items) {
        if (null != bookPromotionView) {
            bookPromotionView.reset();
        }

        if (items.size() > 0) {
            final OperationSlot.SlotItem item = items.get(0);
            // The impression is reported before the null check on the widget, so it is recorded
            // even if the view is absent.
            AnalyticsTracker.reportImpression(item.link);
            ThreeBookItemView bookView = bookPromotionView;
            if (null != bookView) {
                // Each slot receives the cover, link, name and reason, with an empty last
                // argument, and then its short description as a separate hint.
                bookView.setItem1(item.cover, item.link, item.name, item.reason, "");
            }
            ThreeBookItemView hintView = bookPromotionView;
            if (null != hintView) {
                hintView.setComicHint1(item.shortDesc);
            }
        }

        if (items.size() > 1) {
            final OperationSlot.SlotItem item = items.get(1);
            AnalyticsTracker.reportImpression(item.link);
            ThreeBookItemView bookView = bookPromotionView;
            if (null != bookView) {
                bookView.setItem2(item.cover, item.link, item.name, item.reason, "");
            }
            ThreeBookItemView hintView = bookPromotionView;
            if (null != hintView) {
                hintView.setComicHint2(item.shortDesc);
            }
        }

        if (items.size() > 2) {
            final OperationSlot.SlotItem item = items.get(2);
            AnalyticsTracker.reportImpression(item.link);
            ThreeBookItemView bookView = bookPromotionView;
            if (null != bookView) {
                bookView.setItem3(item.cover, item.link, item.name, item.reason, "");
            }
            ThreeBookItemView hintView = bookPromotionView;
            if (null != hintView) {
                hintView.setComicHint3(item.shortDesc);
            }
        }
    }

    /**
     * Index must be valid for novel.recBooks, or get throws before anything is bound.
     */
    public final void setData(@NotNull NovelInfo novel, int index) {
        OperationSlot novelRecItem = novel.recBooks.get(index);
        if (null != titleText) {
            titleText.setText(novelRecItem.title);
        }
        bindItems(novelRecItem.items);
    }

}
