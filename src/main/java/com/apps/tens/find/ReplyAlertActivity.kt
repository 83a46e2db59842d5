/*
 * Shows a pull-to-refresh, load-more list of comment replies, with the data fetched by
 * ReplyRemindPresenter through this activity's ReplyRemindView methods. The activity owns the list
 * and the paging state. The presenter reads getRefreshType and getLastLoadParameter, fills
 * getList, then calls notifityDataChanged and the stop and load-more toggles. isRequare blocks
 * overlapping requests and is cleared only by stopRefresh or stopLoadMore. A UserInfoWrapper event
 * posted on EventBus forces a fresh "new" load.
 */
package com.apps.tens.find

import de.greenrobot.event.EventBus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.fihat.user.UserInfoWrapper
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.bindView
import com.apps.tens.find.adapter.ReplyRmindAdapter
import com.apps.tens.find.fihat.CommentReply
import com.apps.tens.find.presenter.ReplyRemindPresenter
import com.apps.tens.find.viewinterface.ReplyRemindView
import com.limxing.xlistview.view.XListView
import java.util.ArrayList

/**
 * 回复提醒
 */
class ReplyAlertActivity : BaseActivity(), XListView.IXListViewListener, ReplyRemindView {
    val listview: XListView by bindView(R.id.listview)
    val back: ImageButton by bindView(R.id.common_title_bar_left_button)
    val tvTitle: TextView by bindView(R.id.common_title_bar_title_text_view)
    /**
     * True while a request is in flight. onRefresh and onLoadMore do nothing while it is set, so a
     * second pull cannot start a parallel fetch.
     */
    private var isRequare = false
    /**
     * The same instance is given to the adapter and returned by getList, so the presenter's
     * changes show once notifityDataChanged runs.
     */
    private var list = arrayListOf<CommentReply>()//数据源
    var adapter = ReplyRmindAdapter()
    private var refreshType = "new"//新new,旧next
    private var presenter = ReplyRemindPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reply_alert)
        initView()
        adapter.setCallback(this)
        adapter.setData(list)
        listview.adapter = adapter
        presenter.setCommentView(this)
        // The first load leaves isRequare false, so a pull during it can start a second request.
        presenter.getReplyRemind()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        back.setOnClickListener {
            finish()
        }
        tvTitle.text = "回复提醒"
        listview.setXListViewListener(this)

        //添加空view
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.text).text = "暂无内容"
        (listview.parent as ViewGroup).addView(emptyView)
        listview.emptyView = emptyView
    }

    override fun stopRefresh() {
        isRequare = false
        listview.stopRefresh(true)
    }

    override fun stopLoadMore() {
        isRequare = false
        listview.stopLoadMore()
    }

    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun onRefresh() {
        if (!isRequare) {
            isRequare = true
            refreshType = "new"
            presenter.getReplyRemind()
        }
    }

    override fun onLoadMore() {
        if (!isRequare) {
            isRequare = true
            refreshType = "next"
            presenter.getReplyRemind()
        }
    }

    /**
     * Paging cursor is the add time of the last loaded entry, sent as last_add_time: add times 30,
     * 29, 28 give "28". An empty list gives "0".
     */
    override fun getLastLoadParameter(): String {
        return if (list.size != 0)
            list[list.size - 1].addTime.toString()
        else
            "0"
    }

    override fun getRefreshType(): String {
        return refreshType
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun getList(): ArrayList<CommentReply> {
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 登录后刷新列表
     **/
    fun onEventMainThread(event: UserInfoWrapper) {
        // isRequare is set without being checked first, so this reload runs even when another
        // request is pending.
        isRequare = true
        refreshType = "new"
        presenter.getReplyRemind()
    }
}
