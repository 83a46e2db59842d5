/*
 * Lists the recently read books fetched from /Bookshelf/latest_read into one items list. The list
 * is shared by the adapter, which draws each row, and the click listener, which routes a tapped
 * row's link through PushRouter. The list shows its empty view until a non-empty result has
 * replaced the list.
 */
package com.apps.tens.bookshelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.bookshelf.bean.ParagraphItem;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.handler.JsonArrayHandler;

/**
 * The recently read books (link latest_read): each row a book with the chapter last read; a tap
 * opens the book's link.
 */
public class BookNearlyReadActivity extends BaseActivity {
    /**
     * The list is only changed on the main thread by the success callback, which clears it and
     * adds all results, and then the adapter is notified.
     */
    private final ArrayList<ParagraphItem> items = new ArrayList<>();
    private final ReadAdapter adapter = new ReadAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_nearly_read);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.nearly_read_title);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_nearly_read);
        // The empty view shows whenever items is empty, which covers the time before the response
        // arrives and any result with no books.
        listView.setEmptyView(findViewById(R.id.tv_nearly_read_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map directly to items, so the position given by the ListView indexes the
                // same list that getView draws from.
                PushRouter.dispatch(BookNearlyReadActivity.this, items.get(position).link);
            }
        });
        // The request sends no parameters, and only success is handled here, so other outcomes
        // leave the current list as it is.
        new ConnInfoClient("/Bookshelf/latest_read").get(new HashMap<String, String>(), new JsonArrayHandler<ParagraphItem>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ParagraphItem> result) {
                items.clear();
                items.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ReadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused, so the cover, the name and the chapter are all set on every
         * call, and old values never remain.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearly_read_list_item, parent, false);
            }
            ParagraphItem item = items.get(position);
            // common_image_not_loaded_70_90 is passed as the default image for the cover URL.
            ImageLoader.displayImage((ImageView) convertView.findViewById(R.id.iv_nearly_read_cover), item.pic,
                    R.drawable.common_image_not_loaded_70_90);
            ((TextView) convertView.findViewById(R.id.tv_nearly_read_name)).setText(item.novelName);
            ((TextView) convertView.findViewById(R.id.tv_nearly_read_chapter)).setText(item.title);
            return convertView;
        }
    }
}
