/*
 * Binds discovery books into the shared sub-item row: cover, book name and completion text, with
 * the book's schema returned as the link that a tap opens.
 */
package com.apps.tens.find.adapter;

import android.content.Context;

import com.apps.tens.R;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.find.fihat.FindItem;

/**
 * Books of a discovery row: cover, name and state. Shown in the horizontal list of a discovery row (BaseFindItemHolder); an item opens its
 * link.
 */
public class ComicBookItemView extends FindSubItemAdapter<FindItem.NovelItem> {

    public ComicBookItemView(Context context) {
        super(context, R.layout.find_sub_item_book);
    }

    @Override
    protected String bind(Holder holder, FindItem.NovelItem item) {
        ImageLoader.displayImage(holder.image, item.pic, R.drawable.common_image_not_loaded_70_90);
        holder.title.setText(item.novelName);
        holder.text.setText(item.isDoneDesc);
        // The schema is the link that FindSubItemAdapter dispatches when the item is tapped.
        return item.schema;
    }
}
