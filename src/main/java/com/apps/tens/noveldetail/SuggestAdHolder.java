/*
 * Binds a recommendation group shown as a single ad card, with the group title, then the name,
 * book and visit counts, description and cover of its first item. Each bind reports an impression
 * with that item's link, and a tap passes the same link to PushRouter.
 */
package com.apps.tens.noveldetail;

import android.view.View;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.widget.DynamicHeightImageView;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.OperationSlot;

public class SuggestAdHolder {
    View itemView;
    TextView recTitle;
    TextView title;
    TextView auxText;
    TextView contentText;
    DynamicHeightImageView cover;

    public SuggestAdHolder(View itemView) {
        this.itemView = itemView;

        recTitle = itemView.findViewById(R.id.tv_novel_detail_rec_title);
        title = itemView.findViewById(R.id.tv_title);
        auxText = itemView.findViewById(R.id.tv_aux);
        contentText = itemView.findViewById(R.id.tv_content);
        cover = itemView.findViewById(R.id.iv_ad);
        // Set once here because the holder lives as long as its view.
        cover.setHeightRatio(0.4f);
    }

    public void bind(final NovelInfo novelDetail, int position) {
        // position is the group's index in recBooks, as stored in the adapter's row.
        OperationSlot recGroup = novelDetail.recBooks.get(position);
        recTitle.setText(recGroup.title);
        // Both adapters add this row only for non-empty groups, so the branch is taken for them;
        // if it were skipped, a recycled view would keep the previous texts and click listener.
        if (recGroup.items.size() > 0) {
            final OperationSlot.SlotItem book = recGroup.items.get(0);
            title.setText(book.name);
            // Shows the book count and the visit count with fixed Chinese unit words, e.g. "12本 |
            // 3400人阅读".
            auxText.setText(String.format("%s本 | %s人阅读", book.bookNum, book.visitNum));
            contentText.setText(book.description);
            ImageLoader.displayImage(cover, book.cover, R.drawable.icon_ad_default);
            AnalyticsTracker.reportImpression(book.link);
            itemView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.dispatch(Application.getInstance(), book.link);
                }
            });
        }
    }
}
