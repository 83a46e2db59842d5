/*
 * Binds comment-square entries into the shared sub-item row: the writer's head image, writer and
 * book on the title line, and the comment text below, with its schema as the tap link.
 */
package com.apps.tens.find.adapter;

import android.content.Context;

import com.apps.tens.R;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.find.fihat.FindItem;

/**
 * The latest comments of the comment square: who wrote, on which book, what. Shown in the horizontal list of a discovery row (BaseFindItemHolder); an item opens its
 * link.
 */
public class CommentSquareItemView extends FindSubItemAdapter<FindItem.CommentEntry> {

    public CommentSquareItemView(Context context) {
        super(context, R.layout.find_sub_item_comment);
    }

    @Override
    protected String bind(Holder holder, FindItem.CommentEntry item) {
        ImageLoader.displayImage(holder.image, item.headImgUrl, R.drawable.default_user_head_view);
        // The writer and book are joined by a middle dot, for example "Ann · Some Book".
        holder.title.setText(item.userName + " · " + item.novelName);
        holder.text.setText(item.content);
        return item.schema;
    }
}
