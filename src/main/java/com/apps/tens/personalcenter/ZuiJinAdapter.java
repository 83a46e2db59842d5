/*
 * Adapter for a list whose rows each come from one inner list of ChapterPayInfo entries; each row
 * inflates a layout with three BookItemView slots for left, center and right. The rows come from
 * setData, and getView reuses recycled rows through a BookViewHolder stored in the view's tag.
 */
package com.apps.tens.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterPayInfo;

import java.util.ArrayList;

public class ZuiJinAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each inner list is the data for one row; the outer list's size is the row count.
     */
    private ArrayList<ArrayList<ChapterPayInfo>> books;

    public ZuiJinAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty outer list gives zero rows.
        return books!= null && books.size() != 0 ? books.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return books != null && books.size() != 0 ? books.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BookViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_personal_zuijin, null);
            holder = new BookViewHolder();
            holder.leftBook = (BookItemView) view.findViewById(R.id.left_book);
            holder.centerBook = (BookItemView) view.findViewById(R.id.center_book);
            holder.rightBook = (BookItemView) view.findViewById(R.id.right_book);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BookViewHolder) view.getTag();
        }

        ArrayList<ChapterPayInfo> item = books.get(position);
        return view;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(ArrayList<ArrayList<ChapterPayInfo>> books) {
        this.books = books;
    }

    /**
     * Caches the three slot views so recycled rows skip findViewById.
     */
    static class BookViewHolder {
        BookItemView leftBook;
        BookItemView centerBook;
        BookItemView rightBook;
    }
}
