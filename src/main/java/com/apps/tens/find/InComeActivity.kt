/*
 * Shows a pull-to-refresh, load-more list of RecordItem entries and acts as the view for
 * InOutComePresenter. The presenter pulls its request parameters from the getters, fills the
 * shared dataList, then calls back to notify the adapter, toggle load-more and stop the list's
 * spinners. The isRefresh flag lets one refresh or load-more run at a time, and only stopRefresh
 * or stopLoadMore clear it. When templete is "4", the screen reloads on UserInfoWrapper events.
 */
package com.apps.tens.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.fihat.user.UserInfoWrapper
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.find.adapter.InOutComeAdapter
import com.apps.tens.find.presenter.InOutComePresenter
import com.apps.tens.find.viewinterface.InOutComeView
import com.apps.tens.personalcenter.ntafff.NovelRecordPage.RecordItem
import com.limxing.xlistview.view.XListView
import com.limxing.xlistview.view.XListView.IXListViewListener
import de.greenrobot.event.EventBus

/**
 * 收支记录
 */
class InComeActivity : BaseActivity(), IXListViewListener, InOutComeView, OnClickListener {

    private lateinit var listView: XListView
    // 是否正在刷新
    private var isRefresh: Boolean = false
    /**
     * Paging mode read by the presenter through getType: "new" reloads from the start, "next"
     * appends after getLastId.
     */
    private var type: String = "new" // 刷新状态
    private var dataList: ArrayList<RecordItem> = ArrayList()
    private var presenter = InOutComePresenter()
    private lateinit var tvRightText: TextView
    private var adapter = InOutComeAdapter()
    /**
     * Only the value "4" adds the empty view and reloads on UserInfoWrapper events; it falls back
     * to "4" when the intent has no such extra.
     */
    private var templete: String = "4"

    private var title: String = ""
    private var rightText: String = ""
    private var rightSchema: String = ""

    override fun getTemplete(): String {
        return templete
    }

    override fun getType(): String {
        return type
    }

    override fun onRefresh() {
        // A pull while a request is still running is ignored, so mode and cursor cannot change
        // mid-request.
        if (!isRefresh) {
            isRefresh = true
            type = "new"
            presenter.getDataList()
        }
    }

    override fun onLoadMore() {
        if (!isRefresh) {
            isRefresh = true
            type = "next"
            presenter.getDataList()
        }
    }

    override fun getLastId(): String {
        // Paging cursor is the addTime of the last loaded item, or "0" when the list is empty; for
        // example, a last item with addTime 1700 gives "1700".
        return if (dataList.size == 0) "0" else dataList[dataList.size - 1].addTime.toString()
    }

    override fun getDataList(): ArrayList<RecordItem> {
        return dataList
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    override fun stopLoadMore() {
        // Clearing the flag here and in stopRefresh is the only way further pulls are accepted
        // again.
        isRefresh = false
        listView.stopLoadMore()
    }

    override fun stopRefresh() {
        isRefresh = false
        listView.stopRefresh(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_come)
        // Extras must be read before initViews, which uses title, rightText and templete.
        initData()
        findViews()
        initViews()
        initListener()
        // The presenter needs its view and context before the first getDataList call, which reads
        // the getters.
        presenter.setInOutComeView(this)
        presenter.setContext(this)
        presenter.getDataList()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the reload
     * starts from the UI thread.
     */
    fun onEventMainThread(event: UserInfoWrapper) {
        if (templete == "4")
            presenter.getDataList()
    }

    private fun initData() {
        templete = intent?.getStringExtra("templete") ?: "4"
        title = intent?.getStringExtra("title") ?: ""
        rightText = intent?.getStringExtra("righttext") ?: ""
        rightSchema = intent?.getStringExtra("schema") ?: ""
    }

    private fun findViews() {
        listView = findViewById(R.id.lv_in_out_come_list) as XListView
    }

    private fun initViews() {
        findViewById<TextView>(R.id.common_title_bar_title_text_view)?.text = title
        tvRightText = findViewById(R.id.common_title_bar_right_text_view) as TextView
        tvRightText.visibility = View.VISIBLE
        tvRightText.text = rightText
        // As a signed int, -0xCCCCCD equals 0xFF333333, an opaque dark grey.
        tvRightText.setTextColor(-0xCCCCCD)

        listView.setPullLoadEnable(true)
        listView.setPullRefreshEnable(true)
        adapter = InOutComeAdapter()
        adapter.context = this
        // The adapter holds the same list instance the presenter edits through getDataList, so
        // notifityDataChanged is enough to show the changes.
        adapter.list = dataList
        if (templete == "4") {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.in_out_come_empty, null)
            (listView.parent as ViewGroup).addView(emptyView)
            listView.setEmptyView(emptyView)
        }
        listView.adapter = adapter
    }

    private fun initListener() {
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }
        tvRightText.setOnClickListener(this)
        listView.setXListViewListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_title_bar_right_text_view -> {
                // Opens whatever schema string came in the intent's "schema" extra.
                PushRouter.dispatch(this, rightSchema)
            }
            else -> {
            }
        }
    }
}
