/*
 * Shows the bookshelf tab. It shows the cached books at once and then replaces them with the
 * server list from BookshelfRepository, which also rewrites the cache. After every load showBooks
 * appends an add-book entry, so the adapter lays out books plus that entry, three cells to a row.
 * Sign-in info is loaded separately from /Sign/info. The shelf reloads when a
 * BookshelfChangedEvent arrives on EventBus, or when HomeActivity shows the tab again. The add
 * entry opens the essence tab, a book opens its link, and a long press opens
 * BookShelfDeleteActivity with a copy of the list.
 */
package com.apps.tens.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.bookshelf.bean.BookshelfData;
import com.apps.tens.bookshelf.bean.NovelItem;
import com.apps.tens.bookshelf.bean.SignInfo;
import com.apps.tens.bookshelf.event.BookshelfChangedEvent;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import platform.http.handler.JsonObjectHandler;

/**
 * The bookshelf tab: the user's books in rows of three (cached per user by CacheUtil), the
 * broadcast line and the sign-in state. A tap opens a book, a long press opens the delete screen.
 */
public class BookShelfFragment extends BaseFragment {
    /** The "add book" entry kept last in the list handed to the delete screen. */
    public static final long ADD_BOOK_ID = -10;

    /**
     * The shared list holds the books followed by the add-book entry, and both the adapter and the
     * cell listeners index into it.
     */
    private final ArrayList<NovelItem> books = new ArrayList<>();
    private final BookAdapter adapter = new BookAdapter();
    private TextView broadcastView;
    private TextView signView;
    /**
     * Stays null until /Sign/info succeeds, and until then a tap on the sign view does nothing.
     */
    private SignInfo signInfo;
    /**
     * Records the last visibility HomeActivity passed, so that setTabVisible can notice a change
     * from hidden to shown.
     */
    private boolean tabVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_bookshelf);
        broadcastView = (TextView) view.findViewById(R.id.tv_bookshelf_broadcast);
        signView = (TextView) view.findViewById(R.id.tv_bookshelf_sign);
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signInfo != null && !TextUtils.isEmpty(signInfo.schema)) {
                    PushRouter.dispatch(getActivity(), signInfo.schema);
                }
            }
        });
        listView.setAdapter(adapter);
        // The cached list is shown before the request, so the shelf is filled at once and replaced
        // when the server answers.
        ArrayList<NovelItem> cached = CacheUtil.loadBookshelf();
        if (cached != null) {
            showBooks(cached);
        }
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        loadBookshelf();
        loadSignInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BookshelfChangedEvent event) {
        loadBookshelf();
    }

    /** Called by HomeActivity when the tab is shown or left; a shown tab reloads the shelf. */
    public void setTabVisible(boolean visible) {
        boolean wasVisible = tabVisible;
        tabVisible = visible;
        // A reload happens only on the change from hidden to shown, and only once the view is
        // created, so repeated calls with true load once.
        if (visible && !wasVisible && getView() != null) {
            loadBookshelf();
        }
    }

    /** The shelf keeps no state of its own that back could close. */
    public boolean handleBackPressed() {
        return false;
    }

    private void loadBookshelf() {
        BookshelfRepository.INSTANCE.loadBooks(new JsonObjectHandler<BookshelfData>() {
            @Override
            public void onSuccess(@Nullable BookshelfData data) {
                // A result that comes back after the fragment has left its activity, or that has
                // no body, is dropped.
                if (data == null || getActivity() == null) {
                    return;
                }
                // The cache is rewritten with the server list before it is shown, so the next
                // cached shelf matches this load.
                BookshelfRepository.INSTANCE.saveCache(data.list);
                showBooks(data.list);
                // An empty description hides the broadcast line, and a non-empty one shows it and
                // routes its schemaUrl on tap.
                if (!TextUtils.isEmpty(data.broadcastInfo.description)) {
                    broadcastView.setVisibility(View.VISIBLE);
                    broadcastView.setText(data.broadcastInfo.description);
                    final String schema = data.broadcastInfo.schemaUrl;
                    broadcastView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushRouter.dispatch(getActivity(), schema);
                        }
                    });
                } else {
                    broadcastView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadSignInfo() {
        new ConnInfoClient("/Sign/info").get(new HashMap<String, String>(), new JsonObjectHandler<SignInfo>() {
            @Override
            public void onSuccess(@Nullable SignInfo data) {
                if (data == null || getActivity() == null) {
                    return;
                }
                signInfo = data;
                // A signed user sees bookshelf_signed formatted with sumSign, and otherwise
                // bookshelf_sign.
                signView.setText(data.isSign ? getString(R.string.bookshelf_signed, data.sumSign)
                        : getString(R.string.bookshelf_sign));
            }
        });
    }

    private void showBooks(ArrayList<NovelItem> list) {
        books.clear();
        books.addAll(list);
        // The add-book entry is added after every list, cached or loaded, so it is always the last
        // cell, and books is never empty after a show.
        NovelItem add = new NovelItem();
        add.novelId = ADD_BOOK_ID;
        books.add(add);
        adapter.notifyDataSetChanged();
    }

    private void openBook(int pos) {
        NovelItem item = books.get(pos);
        // The add entry's cell opens the essence tab, but only when the host activity is
        // HomeActivity.
        if (item.novelId == ADD_BOOK_ID) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).checkTab(HomeActivity.TAB_ESSENCE);
            }
            return;
        }
        PushRouter.dispatch(getActivity(), item.link);
    }

    private void openDelete(int pos) {
        // A long press on the add entry does nothing, and any other cell passes its index in the
        // full list, including the add entry, as selectedPos.
        if (books.get(pos).novelId == ADD_BOOK_ID) {
            return;
        }
        Intent intent = new Intent(getActivity(), BookShelfDeleteActivity.class);
        // A copy is passed, so the delete screen gets a snapshot that later reloads do not change.
        intent.putExtra("BookshelfList", new ArrayList<>(books));
        intent.putExtra("selectedPos", pos);
        startActivity(intent);
        // Passing 0 for both animations opens the delete screen with no transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /** Rows of three cells, laid out as in bookshelf_list_item. */
    private class BookAdapter extends BaseAdapter {
        private final int[] cells = {R.id.ll_bookshelf_item_1, R.id.ll_bookshelf_item_2, R.id.ll_bookshelf_item_3};

        @Override
        public int getCount() {
            // Rounds up to whole rows: four books plus the add entry make five items, and (5 + 2)
            // / 3 gives 2 rows. Before any show the list is empty, which gives 0 rows.
            return (books.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
            // A row's item is its first cell, at index position * 3.
            return books.get(position * 3);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_list_item, parent, false);
            }
            // Cell i of row r shows item r * 3 + i, so in the five-item example row 1 shows items
            // 3 and 4 and hides its third cell.
            for (int i = 0; i < 3; i++) {
                View cell = convertView.findViewById(cells[i]);
                final int pos = position * 3 + i;
                if (pos >= books.size()) {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the last row's
                    // cells stay in their columns.
                    cell.setVisibility(View.INVISIBLE);
                    continue;
                }
                // Every visibility and text below is set on each bind, because a recycled row
                // still holds the state of the row it showed before.
                cell.setVisibility(View.VISIBLE);
                NovelItem item = books.get(pos);
                boolean add = item.novelId == ADD_BOOK_ID;
                ImageView pic = (ImageView) cell.findViewById(R.id.iv_bookshelf_item_pic);
                TextView name = (TextView) cell.findViewById(R.id.tv_bookshelf_item_name);
                // The add entry shows only its add mark, with the cover frame and all badges
                // hidden and an empty name.
                cell.findViewById(R.id.im_add_book).setVisibility(add ? View.VISIBLE : View.GONE);
                cell.findViewById(R.id.fl_bookshelf_item_pic).setVisibility(add ? View.GONE : View.VISIBLE);
                cell.findViewById(R.id.iv_book_sel).setVisibility(View.GONE);
                // The update and recommend badges show only for a value of 1.
                cell.findViewById(R.id.im_update).setVisibility(!add && item.update == 1 ? View.VISIBLE : View.GONE);
                cell.findViewById(R.id.im_recommend).setVisibility(!add && item.recommend == 1 ? View.VISIBLE : View.GONE);
                TextView aux = (TextView) cell.findViewById(R.id.tv_aux);
                aux.setVisibility(!add && !TextUtils.isEmpty(item.dailyFree) ? View.VISIBLE : View.GONE);
                aux.setText(item.dailyFree);
                cell.findViewById(R.id.tv_isDownLoad).setVisibility(
                        !add && CacheUtil.isDownloaded(String.valueOf(item.novelId)) ? View.VISIBLE : View.GONE);
                name.setText(add ? "" : item.novelName);
                if (!add) {
                    ImageLoader.displayImage(pic, item.pic, R.drawable.common_image_not_loaded_90_120);
                }
                // New listeners are set on each bind so that they capture this bind's pos and not
                // that of the row the view was recycled from.
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBook(pos);
                    }
                });
                cell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        openDelete(pos);
                        return true;
                    }
                });
            }
            return convertView;
        }
    }
}
