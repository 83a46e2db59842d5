/*
 * Shows one period's ranked list of novels, with the period dates in a footer. onCreateView reads
 * the arguments, builds the list and footer, then creates the presenter and asks it for data. The
 * presenter reads the two argument strings through the getters and answers through onLoaded and
 * stopRefresh. Pull-to-refresh repeats the same request.
 */
package com.apps.tens.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.find.adapter.WeekMonthAdapter;
import com.apps.tens.find.fihat.TimeRange;
import com.apps.tens.find.presenter.WeekMonthPresenter;
import com.apps.tens.find.viewinterface.WeekMonthView;
import com.limxing.xlistview.view.XListView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class WeekMonthFragement extends BaseFragment implements XListView.IXListViewListener, WeekMonthView {

    private XListView listView;
    private WeekMonthAdapter adapter;
    /**
     * Given to the adapter in initViews and refilled in place by onLoaded rather than replaced.
     */
    private ArrayList<NovelItem> novelList = new ArrayList<>();
    private View footView;
    private TextView tvFoot;
    private WeekMonthPresenter presenter;
    private String fromSellOrUpdate;
    private String fromWeekOrMonth;
    private boolean isShowing;

    private void initViews(View view) {
        listView = view.findViewById(R.id.listview);
        adapter = new WeekMonthAdapter(getContext(), fromSellOrUpdate);
        adapter.setShowing(isShowing);
        adapter.setList(novelList);
        listView.setAdapter(adapter);
        footView = LayoutInflater.from(getContext()).inflate(R.layout.view_sell_update_foot, null);
        tvFoot = footView.findViewById(R.id.foot);
        listView.addFooterView(footView);
        listView.setPullRefreshEnable(true);
        // Pull-up loading is off, because the whole period arrives in one request, so onLoadMore
        // is left empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    private void initFromData() {
        fromSellOrUpdate = getArguments().getString("sellOrUpdate");
        fromWeekOrMonth = getArguments().getString("weekOrMonth");
        isShowing = getArguments().getBoolean("isShowing");
    }

    /**
     * 切换列表的显示状态
     */
    public void setShowing(boolean isShowing) {
        if (adapter == null) {  // its view is not made yet (the month page opened at once): it starts so
            // Stored in the arguments so initFromData reads it, and initViews applies it, once the
            // view is created.
            getArguments().putBoolean("isShowing", isShowing);
            return;
        }
        adapter.setShowing(isShowing);
    }

    @Override
    public void onLoaded(@Nullable TimeRange resultBean) {
        novelList.clear();
        // A null or empty result leaves the list empty, but the adapter is still notified so old
        // rows disappear.
        if (resultBean != null && resultBean.novels != null && resultBean.novels.size() > 0) {
            novelList.addAll(resultBean.novels);
        }
        adapter.notifyDataSetChanged();

        // 时间戳单位为秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The times are multiplied by 1000 to give the milliseconds SimpleDateFormat expects; on a
        // null result the footer keeps its previous text.
        if (resultBean != null) tvFoot.setText("统计周期:" + sdf.format(1000 * resultBean.startTime) + " 至 " + sdf.format(1000 * resultBean.endTime));

    }

    @NotNull
    @Override
    public String getFromSellOrUpdate() {
        return fromSellOrUpdate;
    }

    @Override
    public void stopRefresh() {
        // Called by the presenter to end the pull-refresh animation.
        listView.stopRefresh(true);
    }

    @NotNull
    @Override
    public String getWeekOrMonth() {
        return fromWeekOrMonth;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragement_week_month, null);
        // Must come before initViews, because the adapter is built from fromSellOrUpdate and
        // isShowing.
        initFromData();
        initViews(view);
        presenter = new WeekMonthPresenter();
        // The view is attached before getData so the presenter's callbacks reach this fragment.
        presenter.setWeekMonthView(this);
        presenter.getData();
        return view;
    }

    @Override
    public void onRefresh() {
        // onLoaded clears the list first, so refreshing does not duplicate rows.
        presenter.getData();
    }

    @Override
    public void onLoadMore() {

    }
}
