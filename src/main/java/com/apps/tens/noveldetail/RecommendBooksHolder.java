/*
 * Shows one recommendation block on a novel detail screen: a title, up to four books, and an
 * optional change button that fetches another set from the server. bind picks the block by
 * position from the novel's recBooks. Each change request sends layoutVersion and advances it
 * after success, which pages through the sets.
 */
package com.apps.tens.noveldetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.common.OnNoRepeatClickListener;
import platform.http.handler.JsonObjectHandler;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.widget.FourBookItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendBooksHolder {
    TextView title;
    FourBookItemView bookItemView;
    View changeButton;

    public RecommendBooksHolder(View convertView) {
        title = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        bookItemView = (FourBookItemView) convertView.findViewById(R.id.four_item_view);
        changeButton = convertView.findViewById(R.id.tv_novel_detail_rec_change);
    }

    /**
     * Clears all four slots, then fills them in order; items past the fourth are ignored, and a
     * two-item list fills slots 1 and 2 and leaves 3 and 4 empty.
     */
    final void bindBooks(ArrayList<OperationSlot.SlotItem> books) {
        bookItemView.clearItems();
        if (books.size() > 0) {
            OperationSlot.SlotItem book = books.get(0);
            bookItemView.setItem1(book.cover, book.link, book.name, book.score);
        }
        if (books.size() > 1) {
            OperationSlot.SlotItem book = books.get(1);
            bookItemView.setItem2(book.cover, book.link, book.name, book.score);
        }
        if (books.size() > 2) {
            OperationSlot.SlotItem book = books.get(2);
            bookItemView.setItem3(book.cover, book.link, book.name, book.score);
        }
        if (books.size() > 3) {
            OperationSlot.SlotItem book = books.get(3);
            bookItemView.setItem4(book.cover, book.link, book.name, book.score);
        }
    }

    public void bind(NovelInfo novel, int position) {
        OperationSlot recommend = novel.recBooks.get(position);
        title.setText(recommend.title);
        bindBooks(recommend.items);

        // The change button shows only when the slot allows switching; GONE removes its space.
        changeButton.setVisibility(recommend.switchOn ? View.VISIBLE : View.GONE);
        // Each bind sets a new listener, so a reused view sends requests for the block it was last
        // bound to.
        changeButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Map paramMap = new HashMap<>();
                paramMap.put("novel_id", novel.novelId);
                paramMap.put("loc", "" + recommend.loc);
                // pn carries the current layoutVersion as a string, e.g. "1" on the first request.
                paramMap.put("pn", "" + recommend.layoutVersion);

                ConnInfoClient recRequest = new ConnInfoClient("/recommend/book_switch");
                recRequest.get(paramMap, new JsonObjectHandler<OperationSlot>() {
                    @Override
                    public void onSuccess(@NonNull OperationSlot rspBean) {
                        // Advancing layoutVersion makes the next tap send the next value (1, then
                        // 2). Storing the items back on the slot lets a later bind show the new
                        // set.
                        recommend.layoutVersion++;
                        recommend.items = rspBean.items;
                        bindBooks(rspBean.items);
                    }

                });
            }
        });

    }
}
