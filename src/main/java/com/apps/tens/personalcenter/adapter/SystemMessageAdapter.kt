/*
 * Binds a list of system messages to rows that show the content, a formatted time, a divider and a
 * check label that appears only for messages with a schema. setItems must run before the list view
 * asks for a count or a view, because the backing list is lateinit. Read state is looked up per
 * user and message through SystemMessageHelper. Tapping a row dispatches the schema through
 * PushRouter, marks the message read, and refreshes the list so its colors change.
 */
package com.apps.tens.personalcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.TextUtil
import com.apps.tens.account.AccountManager
import com.apps.tens.personalcenter.SystemMessageHelper
import com.apps.tens.personalcenter.ntafff.MessageItem

class SystemMessageAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Holds the reference passed to setItems, so changes the caller makes to that list appear on
     * the next refresh.
     */
    private lateinit var list: ArrayList<MessageItem>
    fun setItems(list: ArrayList<MessageItem>) {
        this.list = list
    }

    override fun getCount(): Int {
        return if (list.size == 0) 0 else list.size
    }

    override fun getItem(position: Int): Any? {
        return if (list.size == 0) null else list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView: View? = convertView
        var viewHolder: ViewHolder?
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, null)!!
            viewHolder = ViewHolder()
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title)
            viewHolder.tvCheck = convertView.findViewById(R.id.tv_check)
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time)
            viewHolder.line = convertView.findViewById(R.id.line)
            convertView.tag = viewHolder
        } else {
            // Recycled rows keep whatever the previous item set, so every visibility, line limit
            // and color below is set in both branches of its if.
            viewHolder = convertView.tag as ViewHolder
        }
        val messageBean = list[position]
        try {
            viewHolder?.tvTitle?.setText(messageBean.content)
            viewHolder?.tvTime?.text = TextUtil.formatSysMsgDate(messageBean.createTime)
            // The last row hides its divider with INVISIBLE, which keeps the divider's space in
            // the layout.
            if (position == list.size - 1) {
                viewHolder?.line?.visibility = View.INVISIBLE
            } else {
                viewHolder?.line?.visibility = View.VISIBLE
            }
            // A message without a schema has no target to open: the check label is removed and the
            // title can grow to 100 lines instead of 2.
            if (TextUtils.isEmpty(messageBean.schema)) {
                viewHolder?.tvCheck?.visibility = View.GONE
                viewHolder?.tvTitle?.maxLines = 100

            } else {
                viewHolder?.tvCheck?.visibility = View.VISIBLE
                viewHolder?.tvTitle?.maxLines = 2
            }
            // Read state is stored per user and message
            val readKey = AccountManager.getInstance().uid.toString() + "_" + messageBean.messageId
            if (SystemMessageHelper.checkReaded(readKey)) {
                viewHolder?.tvTitle?.setTextColor(
                    context.resources.getColor(
                        R.color.c_999999
                    )
                )
                viewHolder?.tvCheck?.setTextColor(
                    context.resources.getColor(
                        R.color.c_999999
                    )
                )
            } else {
                viewHolder?.tvTitle?.setTextColor(context.resources.getColor(R.color.c_333333))
                viewHolder?.tvCheck?.setTextColor(context.resources.getColor(R.color.c_666666))
            }

            // The listener is reattached on every bind so it captures this row's message and key;
            // notifyDataSetChanged rebinds the row in the read colors.
            convertView?.setOnClickListener {
                PushRouter.dispatch(context, messageBean.schema)
                SystemMessageHelper.saveReadedId(readKey)
                notifyDataSetChanged()
            }
        } catch (e: Exception) {

        }
        return convertView
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    open class ViewHolder {
        lateinit var tvTitle: TextView
        lateinit var tvCheck: TextView
        lateinit var tvTime: TextView
        lateinit var line: View
    }
}
