/*
 * Shows system activity messages in a list, one row each with content, formatted time, novel name
 * and an avatar image. setItems must be called before the list view asks for data, because the
 * backing list is lateinit. Tapping the avatar routes to the message's user home schema. Tapping
 * the row routes to its schema, records the message as read for the current user, then refreshes
 * the list so the row is recoloured grey.
 */
package com.apps.tens.personalcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.TextUtil
import com.apps.tens.common.widget.roundedimageview.RoundedImageView
import com.apps.tens.personalcenter.SystemMessageHelper
import com.apps.tens.personalcenter.ntafff.MessageItem
import com.apps.tens.account.AccountManager

class SystemActAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Any access before setItems throws UninitializedPropertyAccessException.
     */
    private lateinit var list: ArrayList<MessageItem>
    fun setItems(list: ArrayList<MessageItem>) {
        this.list = list
    }

    override fun getCount(): Int {
        return if (list.isEmpty()) 0 else list.size
    }

    override fun getItem(position: Int): Any? {
        return if (list.isEmpty()) null else list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_act, null)!!
            // The holder caches the view lookups and is stored in the view's tag, so recycled rows
            // skip findViewById.
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val messageBean = list[position]
        try {
            holder.tvTitle.text = messageBean.content
            holder.tvTime.text = TextUtil.formatSysMsgDate(messageBean.createTime)
            // Only the last row hides its divider. The else branch is needed because a recycled
            // view may still be INVISIBLE from an earlier last-row use.
            if (position == list.size - 1) {
                holder.line.visibility = View.INVISIBLE
            } else {
                holder.line.visibility = View.VISIBLE
            }
            holder.tvNovelName.text = messageBean.novelName
            ImageLoader.displayImage(
                holder.riPhoto,
                messageBean.pic,
                R.drawable.default_user_head_view
            )
            holder.riPhoto.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(v: View?) {
                    PushRouter.dispatch(context, messageBean.userHomeSchema)
                }
            })
            // Read state is tracked per user and message
            val id = AccountManager.getInstance().getUid().toString() + "_" + messageBean.messageId
            // For uid 42 and messageId 7 the key is "42_7". Read rows show both texts in grey;
            // unread rows use a dark title and a mid-grey novel name.
            if (SystemMessageHelper.checkReaded(id)) {
                holder.tvTitle.setTextColor(context.resources.getColor(R.color.c_999999))
                holder.tvNovelName.setTextColor(context.resources.getColor(R.color.c_999999))
            } else {
                holder.tvTitle.setTextColor(context.resources.getColor(R.color.c_333333))
                holder.tvNovelName.setTextColor(context.resources.getColor(R.color.c_666666))
            }
            // notifyDataSetChanged makes getView run again, so checkReaded now matches the saved
            // id and the row turns grey.
            convertView!!.setOnClickListener { v ->
                PushRouter.dispatch(context, messageBean.schema)
                SystemMessageHelper.saveReadedId(id)
                notifyDataSetChanged()
            }
        } catch (_: Exception) {
        }
        // Any exception while binding is discarded, and the view is still returned.
        return convertView!!
    }

    open class ViewHolder {
        lateinit var tvTitle: TextView
        lateinit var tvNovelName: TextView
        lateinit var tvTime: TextView
        lateinit var line: View
        lateinit var riPhoto: RoundedImageView

        /**
         * This constructor leaves every field unset, so each must be assigned before it is read.
         */
        constructor()

        constructor(view: View) {
            tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvNovelName = view.findViewById<TextView>(R.id.tv_novel_name)
            tvTime = view.findViewById<TextView>(R.id.tv_time)
            line = view.findViewById<View>(R.id.line)
            riPhoto = view.findViewById<RoundedImageView>(R.id.ri_photo)
        }
    }
}
