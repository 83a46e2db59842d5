/*
 * Shows the sections of one channel in a pull-to-refresh list, fetching them from the
 * /Essence/lists endpoint by channel id. onCreateView builds the list and adapter, starts the
 * first load and registers for EventBus events. Pull-to-refresh loads again, and onDestroyView
 * drops the views and unregisters. Each load replaces the request field, so only the newest
 * response is applied. Results go to EssenceListAdapter.setSections, and the list then scrolls to
 * the top.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import com.apps.tens.common.ainannt.ConnInfoClient;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.apps.tens.R;
import com.apps.tens.common.config.GuestMineData;
import com.apps.tens.essence.EssenceChannel;
import com.limxing.xlistview.view.XListView;
import platform.http.handler.JsonArrayHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 频道内容列表
 */
public class EssenceChannelFragment extends Fragment implements XListView.IXListViewListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    private String channelId;
    private String sectionType;
    private XListView listView;
    private EssenceListAdapter adapter;
    /**
     * Most recent request; onSuccess compares it by identity to discard replies to older requests.
     */
    private ConnInfoClient request;
    private View backToTopButton;
    private boolean active;

    ////////////////////////////////////////////////////////

    /**
     * 新建需要显示的频道
     */
    public static EssenceChannelFragment newInstance(EssenceChannel channel) {
        EssenceChannelFragment fragment = new EssenceChannelFragment();
        // The id and name are kept in fields and in the arguments bundle, so a recreated fragment
        // gets them back. Without a channel id, loadList sends nothing.
        fragment.channelId = channel.id;
        fragment.sectionType = channel.name;
        Bundle args = new Bundle();
        args.putString("channel_id", channel.id);
        args.putString("section_type", channel.name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载列表信息
     */
    private void loadList() {
        if (channelId == null ||
                channelId.length() == 0) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);

        final ConnInfoClient newRequest = new ConnInfoClient("/Essence/lists");
        request = newRequest;
        request.get(params, new JsonArrayHandler<EssenceChannel>() {
            @Override
            public void onFinish() {
                // isVisible() is false once the view is gone or hidden, so late callbacks never
                // touch listView, which onDestroyView sets to null.
                if (!isVisible()) {
                    return;
                }

                super.onFinish();
                listView.stopRefresh(true);
            }

            @Override
            public void onSuccess(@NonNull ArrayList<EssenceChannel> data) {
                if (!isVisible()) return;

                // 只处理最后一次发出的请求
                if (newRequest != request) {
                    return;
                }

                // setSections filters this list in place by template before the adapter redraws.
                adapter.setSections(data);
                listView.smoothScrollToPosition(0);
            }
        });
    }

    ///////////////////////////////////////////////////////////////
    // 下拉刷新

    @Override
    public void onRefresh() {
        loadList();
    }

    /**
     * Load-more is switched off in onCreateView, so nothing is needed here.
     */
    @Override
    public void onLoadMore() {

    }

    // 返回顶部

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.essence_channel_back_to_list_top_button) {
            listView.smoothScrollToPosition(0);
        }
    }

    ////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the setChannel call there sees the values read back here.
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getString("channel_id");
            sectionType = args.getString("section_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.essence_channel_fragment, container, false);
        listView = (XListView) view.findViewById(R.id.essence_channel_novels_list_view);
        adapter = new EssenceListAdapter(getActivity());
        // The adapter uses the channel id for banner rows and the type name for analytics and each
        // section's remark.
        adapter.setChannel(channelId, sectionType);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);

        backToTopButton = view.findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopButton.setOnClickListener(this);

        // Each new view starts a fresh load; the EventBus registration below is paired with the
        // unregister in onDestroyView.
        loadList();

        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        adapter = null;
        listView = null;
        backToTopButton = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each GuestMineData event while registered; redraws the rows
     * with the current data.
     */
    public void onEventMainThread(GuestMineData event) {
        adapter.notifyDataChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any pull-to-refresh still running when the fragment leaves the foreground.
        listView.stopRefresh(true);
    }

    // 滚动处理
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so the tracker call runs each time scrolling comes to rest.
        if (scrollState == 0) {
            AnalyticsTracker.init();
        }
    }


}
