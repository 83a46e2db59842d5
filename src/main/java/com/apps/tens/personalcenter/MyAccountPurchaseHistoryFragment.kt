/*
 * Shows a paged list of purchase records with a filter dropdown whose options come from the
 * server. onCreateView wires the views, gives the adapter the shared dataList and calls
 * startRefresh, which drives the XListView listener. onRefresh asks for the "new" page and
 * replaces dataList, while onLoadMore asks for the "next" page after the last item's id and
 * appends to it. Every successful response goes through handleData, which replaces the filter
 * options and the current selection and updates the filter label. Choosing an option sets
 * sortSelect and starts a new refresh, and any page shorter than 10 items turns off pull-to-load.
 */
package com.apps.tens.personalcenter

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.apps.tens.R
import com.apps.tens.WebShellActivity
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.UrlConstants
import com.apps.tens.common.uibase.BaseFragment
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.personalcenter.ntafff.CouponPage
import com.apps.tens.personalcenter.ntafff.NovelRecordPage
import com.limxing.xlistview.view.XListView

import platform.http.handler.StrictJsonHandler
import platform.http.response.BaseResponse

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyAccountPurchaseHistoryFragment(key: String = "") : BaseFragment() {

    /**
     * These views stay null until onCreateView runs, and the filter methods dereference them with
     * !!, so those methods must only be called after the view exists.
     */
    var xListView: XListView? = null

    var rlFilter: RelativeLayout? = null
    var tvFilter: TextView? = null
    var llFilter: LinearLayout? = null

    private var adapter: ListAdapter? = null
    /**
     * The adapter is given this same list instance, so the callbacks change it in place and then
     * call notifyDataSetChanged instead of replacing it.
     */
    val dataList = ArrayList<NovelRecordPage.RecordItem>()

    /**
     * handleData replaces both sortList and sortSelect on every successful response, so the
     * server's choice overrides a locally picked filter.
     */
    var sortList = ArrayList<CouponPage.NameValue>()
    var sortSelect = CouponPage.NameValue()
    var nextPage: Int = 0

    /**
     * The key from the constructor becomes the filter value for the first request. The first
     * request is sent before any server selection has arrived, while sortSelect.name is still
     * unset.
     */
    init {
        sortSelect.value = key
    }

    fun filterGone() {
        val imgDrawable = resources.getDrawable(R.drawable.filter_down)
        // setCompoundDrawables draws a drawable only within its bounds, so without setBounds the
        // arrow icon would have zero size.
        imgDrawable.setBounds(0, 0, imgDrawable.minimumWidth, imgDrawable.minimumHeight)
        tvFilter!!.setCompoundDrawables(null, null, imgDrawable, null)
        rlFilter!!.visibility = View.GONE
    }

    fun filterShow() {
        val imgDrawable = resources.getDrawable(R.drawable.filter_up)
        imgDrawable.setBounds(0, 0, imgDrawable.minimumWidth, imgDrawable.minimumHeight)
        tvFilter!!.setCompoundDrawables(null, null, imgDrawable, null)
        rlFilter!!.visibility = View.VISIBLE

        // The panel is rebuilt each time it opens, so old rows are cleared first to avoid
        // duplicates.
        llFilter!!.removeAllViews()

        for (item in sortList) {
            val view = LayoutInflater.from(context).inflate(R.layout.financial_filter_item, null)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            tvName.text = item.name
            // The selected row is matched by value, not by object identity, because sortSelect may
            // be a different instance from the list entries.
            if (sortSelect.value == item.value) {
                tvName.setTextColor(resources.getColor(R.color.c_ef3a3a))
                view.findViewById<View>(R.id.iv_check).visibility = View.VISIBLE
            }
            view.setOnClickListener {
                // The selection is assigned before startRefresh, because the request callbacks read
                // sortSelect.value.
                sortSelect = item
                xListView?.startRefresh()
                filterGone()
                refreshFilterText()
            }

            llFilter!!.addView(view)
        }
    }

    fun handleData(data: NovelRecordPage) {
        nextPage = data.nextPage

        sortList = data.filterList.list
        sortSelect = data.filterList.select
        refreshFilterText()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =inflater.inflate(R.layout.activity_mine_account_purchase_history, null)
        xListView = view.findViewById(R.id.lv_mine_account_purchase_history_list)


        tvFilter= view.findViewById<TextView>(R.id.tv_filter)
        rlFilter = view.findViewById<RelativeLayout>(R.id.rl_filter)
        llFilter = view.findViewById<LinearLayout>(R.id.ll_filter)
        val tvShudouHint = (view.findViewById<View>(R.id.tv_shudou_hint) as TextView)
        tvShudouHint.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View?) {
                activity!!.startActivity(WebShellActivity.newIntent(activity, UrlConstants.UseHint))
            }
        })

        // Tapping the overlay closes the panel, and the label toggles it based on whether it is
        // currently visible.
        rlFilter!!.setOnClickListener { filterGone() }
        tvFilter!!.setOnClickListener {
            if (rlFilter!!.visibility == View.GONE)
                filterShow()
            else
                filterGone()
        }


        adapter = ListAdapter(context!!, dataList)
        xListView?.setPullLoadEnable(true)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        (emptyView.findViewById<View>(R.id.text) as TextView).text = "暂无消费记录"
        (xListView!!.parent as ViewGroup).addView(emptyView)
        xListView?.setEmptyView(emptyView)
        xListView?.setAdapter(adapter)
        xListView?.setXListViewListener(object : XListView.IXListViewListener {


            override fun onLoadMore() {
                // Paging works from the id of the last loaded record, so with no records there is
                // nothing to page from and the footer is simply stopped.
                if (dataList.size > 0) {
                    val sortValue = sortSelect.value
                    AccountApi.getPurchaseHistory(sortValue, "next", dataList[dataList.size - 1].id, object : StrictJsonHandler<NovelRecordPage>() {
                        override fun onSuccess(f_response: NovelRecordPage) {
                            if (f_response.list != null) {
                                dataList.addAll(f_response.list)
                            }
                            adapter?.notifyDataSetChanged()
                            // With a full page of 10, loading stops and stays enabled. With 4
                            // items, loading stops and is disabled by the next check. With 0
                            // items, the footer shows the no-more text and loading is disabled.
                            if (f_response.list != null && f_response.list.size > 0) {
                                xListView?.stopLoadMore()
                            } else {
                                xListView?.setFooterText(R.string.refresh_no_more)
                            }

                            if (f_response.list == null || f_response.list.size < 10)
                                xListView?.setPullLoadEnable(false)

                            handleData(f_response)
                        }

                        override fun preHandle(response: BaseResponse?) {
                            super.preHandle(response)
                            // Once the base preHandle has run, the footer is set to the load-more
                            // failure text.
                            xListView?.setFooterText(R.string.refresh_load_more_fail)
                        }

                    })
                } else {
                    xListView?.stopLoadMore()
                }

            }


            override fun onRefresh() {

                val sortValue = sortSelect.value
                // The "new" direction with anchor 0 asks for the first page under the current
                // filter.
                AccountApi.getPurchaseHistory(sortValue, "new", 0, object : StrictJsonHandler<NovelRecordPage>() {
                    override fun onSuccess(f_response: NovelRecordPage) {
                        // Clearing in place keeps the adapter's reference valid while the old rows
                        // are swapped for the new page.
                        dataList.clear()
                        dataList.addAll(f_response.list)
                        adapter?.notifyDataSetChanged()

                        xListView?.stopRefresh(true)
                        // Loading is switched back on for a full page, because an earlier short
                        // page or a filter change may have turned it off.
                        if (f_response.list.size < 10)
                            xListView?.setPullLoadEnable(false)
                        else
                            xListView?.setPullLoadEnable(true)

                        handleData(f_response)
                    }

                    override fun preHandle(response: BaseResponse?) {
                        super.preHandle(response)
                        // The refresh is stopped with false here, and with true in onSuccess.
                        xListView?.stopRefresh(false)
                    }

                })

            }
        })

        // This starts the first load through onRefresh, using the value that came from the
        // constructor key.
        xListView?.startRefresh()
        return view
    }

    fun refreshFilterText() {
        // The label stays hidden while the selection has no name, for example before the first
        // response when only the value from the key is set.
        if (TextUtils.isEmpty(sortSelect.name)) {
            tvFilter!!.visibility = View.GONE
        } else {
            tvFilter!!.visibility = View.VISIBLE
            tvFilter!!.text = sortSelect.name
        }
    }

    /**
     * Reads straight from the fragment's dataList, so getCount follows every in-place change once
     * the adapter is notified.
     */
    private inner class ListAdapter (var context: Context, var lists: List<NovelRecordPage.RecordItem>): BaseAdapter() {

        private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        override fun getCount(): Int = lists.size

        override fun getItem(position: Int): Any = lists[position]

        /**
         * Rows have no stable ids, so the position is used as the id.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        inner class Holder {
            var timeText: TextView? = null
            var titleText: TextView? = null
            var detailText: TextView? = null
            var moneyText: TextView? = null
            var moneyTextChar: TextView? = null
            var pic: ImageView? = null
            var buy_reward: ImageView? = null
        }

        /**
         * A new row is inflated only when no recycled view is passed in, and its lookups are
         * cached in a Holder stored in the tag. A recycled row reuses its Holder, and every field
         * is rewritten below so no stale data shows.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val h: Holder
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mine_account_purchase_history_list_item, null)
                h = Holder()
                h.pic = convertView!!.findViewById<View>(R.id.im_buy_rewaed) as ImageView

                h.titleText=convertView.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_title) //标题
                h.detailText = convertView.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_detail) //详细内容

                h.moneyText = convertView.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_money) //奖励的 数字 部分
                h.moneyTextChar = convertView.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_money_char)//奖励的货币 部分

                h.timeText = convertView.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_time)
                convertView.tag = h
            } else {
                h = convertView.tag as Holder
            }

            val record = getItem(position) as NovelRecordPage.RecordItem
            h.titleText?.setText(record.title)
            h.detailText?.setText(record.novelName)

            // The amount and currency texts are parsed as HTML, so any markup in them is rendered
            // rather than shown as text.
            h.moneyText?.text = Html.fromHtml(record.textNum)
            h.moneyTextChar?.text = Html.fromHtml(record.textChar)

            // addTime is in seconds and Date needs milliseconds, so 60 becomes 60000. Using the
            // Long literal keeps the product a Long.
            h.timeText?.text = TIME_FORMAT.format(Date(record.addTime * 1000L))
            ImageLoader.displayImage(h.pic, record.pic, R.drawable.icon_buy)
            return convertView!!
        }
    }
}
