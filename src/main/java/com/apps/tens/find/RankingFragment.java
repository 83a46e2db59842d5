/*
 * Lists ranking boards fetched from /top/index. onCreateView attaches the adapter and starts the
 * request; on success the shared boards list is replaced and the adapter is told to refresh.
 * BoardAdapter binds each board's picture and name and up to three book rows from that same list.
 * A tap on a book dispatches its link, and a tap on the board picture opens HSellUpdatesActivity.
 */
package com.apps.tens.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.find.adapter.ViewHolder;
import com.apps.tens.find.fihat.CategoryItem;
import com.apps.tens.model.NovelItem;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.handler.JsonArrayHandler;

/**
 * The ranking boards (link top_index, the essence "top" channel): one row a board with its
 * picture, its name and its first three books; the row opens the week/month board, a book opens its link.
 */
public class RankingFragment extends BaseFragment {
    /**
     * The same list that BoardAdapter reads, so it is changed only together with
     * notifyDataSetChanged.
     */
    private final ArrayList<CategoryItem> boards = new ArrayList<>();
    private final BoardAdapter adapter = new BoardAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_ranking);
        listView.setAdapter(adapter);
        // The request starts each time the view is created, so returning to the fragment fetches
        // the boards again.
        loadBoards();
        return view;
    }

    private void loadBoards() {
        new ConnInfoClient("/top/index").get(new HashMap<String, String>(), new JsonArrayHandler<CategoryItem>() {
            @Override
            public void onSuccess(@NonNull ArrayList<CategoryItem> result) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Clearing first makes a reload replace the boards instead of appending
                // duplicates.
                boards.clear();
                boards.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class BoardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public Object getItem(int position) {
            return boards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder is kept in the tag so recycled rows
            // skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CategoryItem board = boards.get(position);
            ImageLoader.displayImage(holder.getIvRank(), board.pic, R.drawable.common_image_not_loaded_70_90);
            ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(board.showName);
            TextView[] names = {holder.getTvRank0(), holder.getTvRank1(), holder.getTvRank2()};
            View[] rows = {holder.getLlRank0(), holder.getLlRank1(), holder.getLlRank2()};
            // There are always exactly three book slots; a board with two books shows slots 0 and
            // 1 and hides slot 2.
            for (int i = 0; i < 3; i++) {
                if (i < board.novels.size()) {
                    final NovelItem novel = board.novels.get(i);
                    rows[i].setVisibility(View.VISIBLE);
                    names[i].setText(novel.title);
                    // The listener is replaced on every bind, so a recycled row opens the book it
                    // shows now.
                    rows[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushRouter.dispatch(getActivity(), novel.link);
                        }
                    });
                } else {
                    // INVISIBLE keeps the row's height, so boards with fewer books stay the same
                    // size.
                    rows[i].setVisibility(View.INVISIBLE);
                }
            }
            holder.getIvRank().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The board's name goes as "sellOrUpdate" and its display name as "showName".
                    Intent intent = new Intent(getActivity(), HSellUpdatesActivity.class);
                    intent.putExtra("showName", board.showName);
                    intent.putExtra("sellOrUpdate", board.name);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
