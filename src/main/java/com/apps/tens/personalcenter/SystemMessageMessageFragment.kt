/*
 * Shows the system-message list with pull-to-refresh and load-more, as the SystemMessageView
 * driven by SystemMessagePresenter through getSystemMessage. Gestures and taps on the empty
 * placeholder set the mode flag and fetch. The presenter can then read the mode, the last id and
 * the backing list, and ends the spinners through stopRefresh and stopLoadMore. The first fetch
 * starts in onCreateView with no login check, and onUnlogin leaves the UI unchanged.
 */
package com.apps.tens.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.uibase.BaseFragment
import com.apps.tens.personalcenter.adapter.SystemMessageAdapter
import com.apps.tens.personalcenter.viewinterface.SystemMessageView
import com.apps.tens.personalcenter.ahagat.SystemMessagePresenter
import com.apps.tens.personalcenter.ntafff.MessageItem
import com.limxing.xlistview.view.XListView

class SystemMessageMessageFragment : BaseFragment() , XListView.IXListViewListener , SystemMessageView{

    private lateinit var listView: XListView
    private lateinit var adapter: SystemMessageAdapter
    /**
     * Backing list handed to the adapter and returned by getAdapterList; getLastId reads its last
     * element.
     */
    private var list = ArrayList<MessageItem>()

    // "new" when refreshing, "next" when loading more
    private var type = "new"

    private lateinit var presenter: SystemMessagePresenter


    private fun initViews(rootView: View) {

        listView=rootView.findViewById(R.id.listview_system)

        adapter = SystemMessageAdapter(context!!)
        val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.text).text = "暂无系统消息"

        // A tap on the placeholder retries with a refresh.
        emptyView.setOnClickListener { onRefresh() }

        adapter!!.setItems(list)
        listView!!.adapter = adapter
        val viewGroup = listView!!.parent as ViewGroup
        // The placeholder is added to the list's parent so that setEmptyView has an attached view
        // to show or hide.
        viewGroup.addView(emptyView)
        listView!!.setEmptyView(emptyView)
    }


    fun initListener() {
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
    }

    override fun getRefreshOrLoad(): String {
        return type
    }

    override fun notifyDataChange() {
        adapter.notifyDataSetChanged()
    }

    override fun onUnlogin(unLoginText: String) {
    }

    override fun onLoadMore() {
        // Requests the next page: the mode flag must be set before the fetch, since the presenter
        // can read it through getRefreshOrLoad.
        type = "next"
        presenter.getSystemMessage()
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }

    override fun getAdapterList(): ArrayList<MessageItem> {
        return list
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun onRefresh() {
        type = "new"
        presenter.getSystemMessage()
    }

    override fun getLastId(): String {
        // Returns the last item's messageId as the paging cursor, for example "57", or "0" when
        // nothing is loaded.
        return if (list.size != 0) list[list.size - 1].messageId else "0"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_system_message_message, null)
        initViews(view)
        initListener()
        presenter = SystemMessagePresenter()
        presenter.setView(this)
        // The first fetch runs here, after setView, so the presenter already has this fragment as
        // its view.
        presenter.getSystemMessage()
        return view
    }

}
