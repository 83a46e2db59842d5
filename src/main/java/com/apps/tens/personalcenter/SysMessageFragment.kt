/*
 * Shows a pull-to-refresh, load-more list of message items for the signed-in account, with the
 * fragment acting as the SystemMessageView that SystemMessagePresenter drives. A pull, a scroll to
 * the end or a tap on the empty placeholder sets the mode flag and calls getSystemAct. The
 * presenter can then read the mode, the last item's id and the backing list through the view
 * methods, and ends the spinners through stopRefresh and stopLoadMore. The first load runs in
 * onViewCreated, and only when the account is logged in; otherwise the login prompt is shown.
 */
package com.apps.tens.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.uibase.BaseFragment
import com.apps.tens.account.AccountManager
import com.apps.tens.personalcenter.adapter.SystemActAdapter
import com.apps.tens.personalcenter.viewinterface.SystemMessageView
import com.apps.tens.personalcenter.ahagat.SystemMessagePresenter
import com.apps.tens.personalcenter.ntafff.MessageItem
import com.limxing.xlistview.view.XListView

class SysMessageFragment: BaseFragment(), XListView.IXListViewListener, SystemMessageView {

    private lateinit var listView: XListView
    private lateinit var adapter: SystemActAdapter
    /**
     * Backing list handed to the adapter and returned by getAdapterList; getLastId reads its last
     * element.
     */
    private var list = ArrayList<MessageItem>()

    // "new" when refreshing, "next" when loading more
    private var type = "new"

    private lateinit var presenter: SystemMessagePresenter
    private lateinit var unloginView: View
    private lateinit var tvUnlogin: TextView


    private fun initViews(rootView: View) {

        listView = rootView.findViewById(R.id.listview_system)

        adapter = SystemActAdapter(context!!)
        val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.text).text = "暂无消息"

        // Tapping the placeholder retries the load the same way a pull-down does.
        emptyView.setOnClickListener { onRefresh() }

        unloginView = rootView.findViewById(R.id.view_unlogin)
        // Looks up R.id.text in the fragment layout, not in the inflated empty view.
        tvUnlogin = rootView.findViewById(R.id.text)


        adapter!!.setItems(list)
        listView!!.adapter = adapter
        val viewGroup = listView!!.parent as ViewGroup
        // The placeholder must be attached to the hierarchy, because setEmptyView only toggles the
        // visibility of the view it is given.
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
        unloginView.visibility = View.VISIBLE
        tvUnlogin.text = unLoginText
    }

    override fun onLoadMore() {
        // Marks the request as a next-page load before asking the presenter to fetch.
        type = "next"
        presenter.getSystemAct()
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
        presenter.getSystemAct()
    }

    override fun getLastId(): String {
        // Paging cursor: if the last item's messageId is "57", this returns "57"; an empty list
        // yields "0".
        return if (list.size != 0) list[list.size - 1].messageId else "0"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_system_message_message, null)
        initViews(view)
        initListener()
        // The presenter is created here so it exists before onViewCreated or any list gesture
        // calls getSystemAct.
        presenter = SystemMessagePresenter()
        presenter.setView(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetches only for a logged-in account; otherwise the list stays empty and the login
        // prompt with its text is shown.
        if (AccountManager.getInstance().isLoggedIn) {
            presenter.getSystemAct()
        } else {
            onUnlogin("请登录后查看互动消息")
        }

    }
}
