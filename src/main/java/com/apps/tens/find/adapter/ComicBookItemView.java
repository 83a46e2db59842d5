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
 * Books of a discovery row: cover, name and state. Shown in the horizontal list of a discovery row (BaseFindItemHolder); an item opens its
 * link.
 */
public class ComicBookItemView extends RecyclerView.Adapter<ComicBookItemView.Holder> {
    private final Context context;
    private final ArrayList<FindItem.NovelItem> items = new ArrayList<>();

    public ComicBookItemView(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<FindItem.NovelItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.find_sub_item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FindItem.NovelItem item = items.get(position);
        ImageLoader.displayImage(holder.image, item.pic, R.drawable.common_image_not_loaded_70_90);
        holder.title.setText(item.novelName);
        holder.text.setText(item.isDoneDesc);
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
