/*
 * Shows recommended books as one flat list. onCreateView sets up the list and starts the request;
 * the reply's sections are flattened into one item list that both the adapter and the click
 * handler index by position, so a row's position always names the same item. Each tap routes the
 * item's link through PushRouter, and each bound row reports an impression for that link.
 */
package com.apps.tens.recommed;

import android.os.Bundle;
import android.text.Html;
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
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.handler.JsonArrayHandler;

/**
 * The recommend tab (shown by HomeActivity only while the config has coupons): the books of the
 * recommendation sections of /recommend/book, one row each; a tap opens the book's link.
 */
public class RecomFragment extends BaseFragment {
    /**
     * Items of all sections in reply order; the adapter's rows and click positions both index this
     * list.
     */
    private final ArrayList<OperationSlot.SlotItem> items = new ArrayList<>();
    private final BookAdapter adapter = new BookAdapter();

    public RecomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_recommend);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes items directly, which holds because getCount reports this
                // same list.
                PushRouter.dispatch(getActivity(), items.get(position).link);
            }
        });
        // Runs on every onCreateView, so a recreated view fetches the list again.
        loadBooks();
        return view;
    }

    private void loadBooks() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "recommend");
        new ConnInfoClient("/recommend/book").get(params, new JsonArrayHandler<OperationSlot>() {
            @Override
            public void onSuccess(@NonNull ArrayList<OperationSlot> result) {
                // A reply arriving after the fragment left its activity is dropped without
                // touching the list.
                if (getActivity() == null) {
                    return;
                }
                // Clearing first makes a reload replace rows rather than append; two sections of 3
                // and 4 items give 7 rows, in section order.
                items.clear();
                for (OperationSlot slot : result) {
                    items.addAll(slot.items);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class BookAdapter extends BaseAdapter {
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
            // Positions double as ids; the ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and every field is rebound below, so no old text remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_list_item, parent, false);
            }
            OperationSlot.SlotItem item = items.get(position);
            ImageLoader.displayImage((ImageView) convertView.findViewById(R.id.iv_recommend_cover), item.cover,
                    R.drawable.common_image_not_loaded_70_90);
            ((TextView) convertView.findViewById(R.id.tv_recommend_name)).setText(Html.fromHtml(item.name));
            ((TextView) convertView.findViewById(R.id.tv_recommend_author)).setText(item.author);
            ((TextView) convertView.findViewById(R.id.tv_recommend_summary)).setText(Html.fromHtml(item.description));
            // Runs on every bind, so scrolling a row back into view reports it again.
            AnalyticsTracker.reportImpression(item.link);
            return convertView;
        }
    }
}
