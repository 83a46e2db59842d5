/*
 * Binds picture entries into the shared sub-item row with their picture and title; the second line
 * stays empty, and the entry's schema is returned as the tap link.
 */
package com.apps.tens.find.adapter;

import android.content.Context;

import com.apps.tens.R;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.find.fihat.FindItem;

/**
 * Picture entries of a discovery row: picture and title. Shown in the horizontal list of a discovery row (BaseFindItemHolder); an item opens its
 * link.
 */
public class HorizontalV2ItemView extends FindSubItemAdapter<FindItem.DupItem> {

    public HorizontalV2ItemView(Context context) {
        super(context, R.layout.find_sub_item_book);
    }

    @Override
    protected String bind(Holder holder, FindItem.DupItem item) {
        ImageLoader.displayImage(holder.image, item.pic, R.drawable.common_image_not_loaded_70_90);
        holder.title.setText(item.title);
        // Blanked on each bind so a recycled holder does not keep another item's second line.
        holder.text.setText("");
        return item.schema;
    }
}
