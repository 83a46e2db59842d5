/*
 * Shows the current account's reminder items in a pull-to-refresh, pageable list, where each row
 * has a button that toggles that item's reminder on the server, and shows an optional signup
 * reminder switch above the list. onCreate connects the XListView to the adapter. A refresh asks
 * AccountApi for the "new" page starting from "0" and replaces dataList. A load-more asks for the
 * "next" page after the last item's id and appends it. Both response handlers write into the
 * activity's dataList, which is the only data the adapter reads, and then call
 * notifyDataSetChanged. The refresh handler also shows the signup switch row or hides it,
 * depending on whether the response carries signup info.
 */
package com.apps.tens.personalcenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.account.AccountManager
import com.apps.tens.common.ainannt.ConnInfoClient
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.ViewBinder
import com.apps.tens.personalcenter.ntafff.SignRemind
import com.limxing.xlistview.view.XListView
import platform.http.handler.StrictJsonHandler
import platform.http.handler.EmptyBodyHandler
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class PushSetActivity : BaseActivity() {
    private val backView: ImageView by ViewBinder.bindView(this,
            R.id.common_title_bar_left_button)
    private val listView: XListView by ViewBinder.bindView(this,
            R.id.lv_push_book)
    private val signupPushLayout: ViewGroup by ViewBinder.bindView(this,
            R.id.rl_push_set_signup)
    private val signupPushSwitch: Switch by ViewBinder.bindView(this,
            R.id.sw_push_set_signup)
    private val signupPushText: TextView by ViewBinder.bindView(this,
            R.id.tv_push_set_signup_subtitle)

    /**
     * The list that backs every row. Only the two response handlers replace or extend it. The
     * toggle callback changes an item's status in place.
     */
    private val dataList = ArrayList<SignRemind.RemindItem>()
    var adapter: PushSetAdapter? = null

    inner class PushSetAdapter(val context: Context) : BaseAdapter() {
        override fun getCount(): Int {
            return dataList.size
        }

        override fun getItem(position: Int): Any {
            return dataList[position]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * A status of 0 gives an unselected button with the "关闭提醒" text in red. Any other status
         * gives a selected button with the "开启提醒" text in white.
         */
        fun setUpdateButton(button: Button, item: SignRemind.RemindItem) {
            if (item.status == 0) {
                button.isSelected = false
                button.text = "关闭提醒"
                button.setTextColor(context.resources.getColor(R.color.c_ef3a3a))
            } else {
                button.isSelected = true
                button.text = "开启提醒"
                button.setTextColor(context.resources.getColor(R.color.c_ffffff))
            }
        }

        /**
         * Rows are recycled through convertView, and their child views are cached in a ViewHolder
         * kept in the view's tag. That is why the text, image, button state and click listener are
         * all set again on every bind: the reused view must show the item at the current position,
         * not its earlier one.
         */
        override fun getView(i: Int, convertView: View?, group: ViewGroup?): View {
            val view: View
            val holder: ViewHolder

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_push_set, null)

                holder = ViewHolder()
                holder.tvTitle = view.findViewById(R.id.tv_name)
                holder.ivPic = view.findViewById(R.id.iv_cover)
                holder.tvTime = view.findViewById(R.id.tv_time)
                holder.button = view.findViewById(R.id.btn_attention)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            val item = dataList[i]
            holder.tvTitle.text = item.novelName
            // updateTime is multiplied by 1000 because it is treated as seconds, while Date
            // expects milliseconds.
            holder.tvTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.updateTime * 1000))
            ImageLoader.displayImage(holder.ivPic, item.pic, R.drawable.common_image_not_loaded_50_66)

            /* pre-set button state */
            setUpdateButton(holder.button, item)

            /* listener */
            holder.button.setOnClickListener { onToggleClick(item, this, holder,it) }

            return view
        }

        /**
         * Sends the novel id and a type that depends on the current status. The local status flips
         * only inside onSuccess, so the button changes only after the server accepts the request.
         * The button that is refreshed is the one held by the holder captured at click time.
         */
        private fun onToggleClick(item: SignRemind.RemindItem, adapter: PushSetAdapter, holder: ViewHolder, view: View) {
            val map = HashMap<String, String>()
            map["novel_id"] = item.novelId
            // For example, status 1 sends type "1" and becomes 0 on success. Status 0 sends "2"
            // and becomes 1.
            map["type"] = if (item.status == 1) "1" else "2"
            ConnInfoClient("/remind/paragraph_update").get(map, object : EmptyBodyHandler() {
                override fun onSuccess() {
                    /* flip local status */
                    item.status = if (item.status == 0) 1 else 0
                    adapter.setUpdateButton(holder.button, item)
                }
            })
        }

        inner class ViewHolder {
            lateinit var tvTitle: TextView
            lateinit var ivPic: ImageView
            lateinit var tvTime: TextView
            lateinit var button: Button
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_set)
        initViews()

        val titleTextView = findViewById<TextView>(R.id.common_title_bar_title_text_view)
        titleTextView.text = "推送设置"
        backView.setOnClickListener({ finish() })

        adapter = PushSetAdapter(this)
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setAdapter(adapter)
        listView.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                val uid = AccountManager.getInstance().uid
                AccountApi.getPushSet(uid, "new", "0", PushSetRefreshHandler(this@PushSetActivity))
            }

            override fun onLoadMore() {
                // An empty list has no last id to page from, so the footer is stopped and no
                // request is made. dataList.last() would throw on an empty list.
                if (dataList.size <= 0) {
                    listView.stopLoadMore()
                    return
                }
                val uid = AccountManager.getInstance().uid
                // The id of the last loaded item is the cursor for the "next" page.
                val last_id = dataList.last().id
                AccountApi.getPushSet(uid, "next", last_id, PushSetLoadMoreHandler(this@PushSetActivity))
            }
        })
        listView.startRefresh()
    }

    /**
     * Makes the row visible and checks the switch only when signRemindStatus is 1. Each later
     * change sends 1 or 0 for the account, and the result is not used.
     */
    private fun onInitPushSignupSet(signInfo: SignRemind.SignRemindInfo) {
        signupPushLayout.visibility = View.VISIBLE
        signupPushText.text = signInfo.text
        signupPushSwitch.isChecked = signInfo.signRemindStatus == 1
        signupPushSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            val value = if (checked) {1} else {0}
            val uid = AccountManager.getInstance().uid
            AccountApi.sendSignPushNotif(uid, value, object : EmptyBodyHandler() {
                override fun onSuccess() {
                    /* nothing to do */
                }
            })
        }
    }

    /**
     * Appends the next page to the existing items. onFinish stops the load-more footer.
     */
    internal class PushSetLoadMoreHandler(private val activity: PushSetActivity) : StrictJsonHandler<SignRemind>() {
        override fun onFinish() {
            activity.listView.stopLoadMore()
        }

        override fun onSuccess(data: SignRemind) {
            activity.dataList.addAll(data.list)
            activity.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Drops all loaded items and replaces them with the first page. onFinish ends the
     * pull-to-refresh state.
     */
    internal class PushSetRefreshHandler(private val activity: PushSetActivity) : StrictJsonHandler<SignRemind>() {
        override fun onFinish() {
            activity.listView.stopRefresh(true)
        }

        override fun onSuccess(data: SignRemind) {
            activity.dataList.clear()
            activity.dataList.addAll(data.list)
            activity.adapter?.notifyDataSetChanged()

            val singupInfo = data.signRemindInfo
            if (singupInfo != null) {
                activity.onInitPushSignupSet(singupInfo)
            } else {
                // When the response has no signup info, the switch row is hidden.
                activity.signupPushLayout.visibility = View.GONE
            }
        }
    }

    private fun initViews() {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
