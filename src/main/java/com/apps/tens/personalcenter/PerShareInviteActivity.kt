/*
 * Shows a paged, pull-to-refresh list of invite records and acts as the view for
 * ShareInvitePresenter. Pull gestures set refreshType to "new" or "next" and raise isLoading
 * before asking the presenter for data. The presenter reads getType, getLastTime and getDataList,
 * fills the shared list, then calls notifityDataChanged and stopRefresh or stopLoadMore, which
 * clear isLoading again.
 */
package com.apps.tens.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.apps.tens.R
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ViewBinder
import com.apps.tens.personalcenter.ntafff.InviteList
import com.apps.tens.personalcenter.adapter.ShareInviteAdapter
import com.apps.tens.personalcenter.viewinterface.ShareInviteView
import com.apps.tens.personalcenter.presenter.ShareInvitePresenter
import com.limxing.xlistview.view.XListView

import java.util.ArrayList

class PerShareInviteActivity : BaseActivity(), XListView.IXListViewListener,
        ShareInviteView {

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     */
    fun initViews() {
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }
        val timeTv = findViewById<TextView>(R.id.common_title_bar_title_text_view)
        timeTv.setText("邀请记录")
        listView.setXListViewListener(this)
        listView.setPullLoadEnable(true)
        listView.setPullRefreshEnable(true)
        adapter = ShareInviteAdapter()
        adapter!!.setContext(this);
        adapter!!.setData(list!!);
        listView.setAdapter(adapter)
        // Placeholder shown while the list has no entries
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        (emptyView.findViewById<View>(R.id.text) as TextView).setText("暂无数据")
        (listView.getParent() as ViewGroup).addView(emptyView)
        listView.setEmptyView(emptyView)
    }


    override fun onRefresh() {
        // Refresh and load-more share one isLoading flag, so a pull made while a request is
        // running is ignored until a stop callback clears the flag.
        if (!isLoading!!) {
            isLoading = true
            refreshType = "new"
            presenter.getShareInvite()
        }
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }


    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun onLoadMore() {
        if (!isLoading!!) {
            isLoading = true
            // "next" asks the presenter for the page after the cursor that getLastTime returns.
            refreshType = "next"
            presenter.getShareInvite()
        }
    }


    override fun stopLoadMore() {
        isLoading = false
        listView.stopLoadMore()
    }


    override fun stopRefresh() {
        isLoading = false
        listView.stopRefresh(true)
    }

    val listView: XListView by ViewBinder.bindView(this, R.id.xlistview)

    var list = ArrayList<InviteList.InviteItem>()

    override fun notifityDataChanged() {
        adapter!!.notifyDataSetChanged()

    }


    override fun getType(): String {
        return refreshType;
    }

    override fun getLastTime(): String {
        // The last item's inviteTime is the paging cursor; for example, three items whose last
        // inviteTime is 500 give "500", and an empty list gives "0".
        return if (list.size!=0) list!!.get(list.size - 1).inviteTime.toString() else "0";
    }

    lateinit var adapter: ShareInviteAdapter


    /**
     * Returns the same list the adapter shows, so the presenter's edits appear once
     * notifityDataChanged runs.
     */
    override fun getDataList(): ArrayList<InviteList.InviteItem> {
        return list
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_invite)
        initViews()
        // The view is registered before the first fetch so the presenter can call back into it.
        presenter.setShareInviteView(this)
        presenter.getShareInvite()

    }


    private var refreshType = "new"
    private var presenter: ShareInvitePresenter = ShareInvitePresenter();
    private var isLoading = false
}
