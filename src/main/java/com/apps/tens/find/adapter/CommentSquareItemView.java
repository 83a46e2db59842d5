package com.apps.tens.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.find.fihat.FindItem;

import java.util.ArrayList;

/**
 * The latest comments of the comment square: who wrote, on which book, what. Shown in the horizontal list of a discovery row (BaseFindItemHolder); an item opens its
 * link.
 */
public class CommentSquareItemView extends RecyclerView.Adapter<CommentSquareItemView.Holder> {
    private final Context context;
    private final ArrayList<FindItem.CommentEntry> items = new ArrayList<>();

    public CommentSquareItemView(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<FindItem.CommentEntry> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.find_sub_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FindItem.CommentEntry item = items.get(position);
        ImageLoader.displayImage(holder.image, item.headImgUrl, R.drawable.default_user_head_view);
        holder.title.setText(item.userName + " · " + item.novelName);
        holder.text.setText(item.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(context, item.schema);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView text;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_find_sub_item);
            title = (TextView) view.findViewById(R.id.tv_find_sub_item_title);
            text = (TextView) view.findViewById(R.id.tv_find_sub_item_text);
        }
    }
}
