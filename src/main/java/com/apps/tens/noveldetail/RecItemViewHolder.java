/*
 * Binds one recommendation slot of a novel detail screen: the slot's title goes into a text view
 * and its items into BookPromotionOtherNovelView.
 */
package com.apps.tens.noveldetail;

import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.widget.BookPromotionOtherNovelView;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.OperationSlot;

public class RecItemViewHolder {
    BookPromotionOtherNovelView recContentView;
    TextView titleView;

    public RecItemViewHolder(View layoutView) {
        titleView = layoutView.findViewById(R.id.tv_novel_detail_rec_title);
        recContentView = layoutView.findViewById(R.id.novel_detail_rec_content);
    }

    public void bind(NovelInfo novelDetail, int position) {
        // position indexes recBooks directly, so it must be below recBooks.size(), or get throws.
        OperationSlot data = novelDetail.recBooks.get(position);
        titleView.setText(data.title);
        recContentView.setData(data.items);
    }
}
