/*
 * A RecyclerView adapter for the discovery rows. It inflates the layout a subclass names and looks
 * up one image and two text views by fixed ids. Each bind hands the item to the subclass, which
 * fills the views and returns its link, and tapping the item dispatches that link. So every layout
 * used must contain those three ids.
 */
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

import java.util.ArrayList;

/**
 * The horizontal list of a discovery row (BaseFindItemHolder): one picture and two lines an item,
 * from the row layout the subclass names; an item opens its link.
 */
public abstract class FindSubItemAdapter<T> extends RecyclerView.Adapter<FindSubItemAdapter.Holder> {
    protected final Context context;
    private final int layoutId;
    private final ArrayList<T> items = new ArrayList<>();

    protected FindSubItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list have
     * no effect. Null empties the adapter.
     */
    public void setItems(ArrayList<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Shows the item in the holder's views; returns the link a tap opens. */
    protected abstract String bind(Holder holder, T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // bind runs before the listener is set, so the tap always uses the link of the item just
        // bound, even in a recycled holder.
        final String link = bind(holder, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(context, link);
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
