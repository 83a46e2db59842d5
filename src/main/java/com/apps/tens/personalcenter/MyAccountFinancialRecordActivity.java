/*
 * Shows an account's records in three tabs that share one content frame. onCreate builds all three
 * pages once, wires each tab to select, and opens the tab given by the intent. The charge and
 * award tabs share RecordFragment, which reads its mode from its arguments so the fragment manager
 * can make it again. Each page keeps its rows in a list that its adapter reads directly. Every
 * load passes a handler that replaces or appends rows and then stops the list's matching refresh
 * or load-more state.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.TextUtil;
import com.apps.tens.personalcenter.ntafff.CouponPage;
import com.limxing.xlistview.view.XListView;

import java.util.ArrayList;

import platform.http.handler.StrictJsonHandler;

/**
 * 账户记录: three tabs, chosen by the "pos" extra: 0 charge records (/v2/User/financialrecord),
 * 1 awards (/v2/User/getawardrecord), 2 purchases (MyAccountPurchaseHistoryFragment, seeded with the
 * "key" extra as its filter).
 */
public class MyAccountFinancialRecordActivity extends BaseActivity {
    /**
     * The index here lines up with tabs, pages and the ids in onCreate, and the loops hard-code 3,
     * so all four must keep the same length and order.
     */
    private static final String[] TITLES = {"充值记录", "奖励记录", "消费记录"};
    private final TextView[] tabs = new TextView[3];
    /**
     * Each page is built once and reused by replace, so going back to a tab hands the same
     * fragment instance to the manager again.
     */
    private final Fragment[] pages = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_record);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("账户记录");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());

        // The extra may be absent, and a null key is passed on as an empty string.
        String key = getIntent().getStringExtra("key");
        pages[0] = new RecordFragment(0);
        pages[1] = new RecordFragment(1);
        pages[2] = new MyAccountPurchaseHistoryFragment(key == null ? "" : key);

        // The order must match TITLES and pages so that tapping tab i shows pages[i].
        int[] ids = {R.id.tv_tab_charge, R.id.tv_tab_award, R.id.tv_tab_purchase};
        for (int i = 0; i < 3; i++) {
            // A final copy of the index lets each click lambda capture its own tab number.
            final int pos = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setText(TITLES[i]);
            tabs[i].setOnClickListener(v -> select(pos));
        }
        int pos = getIntent().getIntExtra("pos", 0);
        // An out-of-range index such as 5 or -1 falls back to 0; without the check, pages[pos]
        // would throw.
        select(pos >= 0 && pos < 3 ? pos : 0);
    }

    private void select(int pos) {
        for (int i = 0; i < 3; i++) {
            tabs[i].setSelected(i == pos);
        }
        // Replace swaps out whatever page the frame holds, and commit applies the change
        // asynchronously rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_record_content, pages[pos]).commit();
    }

    /**
     * One page of charge (mode 0) or award (mode 1) records, refreshed on pull and paged on load
     * more: charge records by the id of the last row, awards by the server's next page.
     */
    public static class RecordFragment extends BaseFragment implements XListView.IXListViewListener {
        /**
         * Mode is read from the arguments in onCreateView, not kept from the constructor, so a
         * page rebuilt through the no-argument constructor still knows its mode.
         */
        private int mode;
        private final ArrayList<CouponPage.CouponItem> records = new ArrayList<>();
        /**
         * Only award mode reads this; it starts at 1 and is taken from each successful response.
         */
        private int nextPage = 1;
        private XListView listView;
        private RecordAdapter adapter;

        /** For the fragment manager, which makes the page again from its arguments. */
        public RecordFragment() {
        }

        public RecordFragment(int mode) {
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            setArguments(args);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mode = requireArguments().getInt("mode");
            View view = inflater.inflate(R.layout.fragment_financial_record, container, false);
            listView = view.findViewById(R.id.lv_financial_record);
            adapter = new RecordAdapter();
            listView.setAdapter(adapter);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
            listView.startRefresh();
            return view;
        }

        @Override
        public void onRefresh() {
            load(true);
        }

        @Override
        public void onLoadMore() {
            load(false);
        }

        /**
         * A refresh asks for the first rows and replaces the list; a load-more asks for the rows
         * after the current ones and appends them.
         */
        private void load(final boolean refresh) {
            StrictJsonHandler<CouponPage> handler = new StrictJsonHandler<CouponPage>() {
                @Override
                public void onSuccess(@NonNull CouponPage data) {
                    // Old rows are cleared only once a response succeeds, so a failed refresh
                    // leaves the earlier list on screen.
                    if (refresh) {
                        records.clear();
                    }
                    if (data.list != null) {
                        records.addAll(data.list);
                    }
                    nextPage = data.nextPage;
                    // Load more stays on only while the last response brought rows, so a page of 0
                    // rows or a missing list ends paging.
                    listView.setPullLoadEnable(data.list != null && data.list.size() > 0);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (refresh) {
                        listView.stopRefresh(true);
                    } else {
                        listView.stopLoadMore();
                    }
                }
            };
            if (mode == 0) {
                // A refresh or an empty list sends 0; otherwise the id of the last row is sent, so
                // rows with ids 12, 9, 7 ask for "next" after 7.
                long lastId = refresh || records.isEmpty() ? 0 : records.get(records.size() - 1).id;
                AccountApi.getFinancialRecord(1, refresh ? "new" : "next", lastId, handler);
            } else {
                // A refresh asks for page 1; a load-more asks for the page number the previous
                // response gave.
                AccountApi.getAwardRecord("", refresh ? 1 : nextPage, handler);
            }
        }

        private class RecordAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public Object getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The item id is the row position, not the record's own id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_financial_record, parent, false);
                }
                CouponPage.CouponItem item = records.get(position);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
                ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.text);
                ((TextView) convertView.findViewById(R.id.tv_num)).setText(Html.fromHtml(item.textNum + item.textChar));
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(TextUtil.formatCommentDate(item.time));
                return convertView;
            }
        }
    }
}
