/*
 * Lists reply reminders in a plain ListView. Rows are inflated once and reused, and every view is
 * refilled from the list on each getView. The name and the row each get a tap that dispatches a
 * link, through the context given by setCallback or else the parent's context.
 */
package com.apps.tens.find.adapter

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.find.fihat.CommentReply

/**
 * The reply reminders of ReplyAlertActivity: who replied, the reply, the book's cover and the
 * time; a row opens the comment, the name opens the user.
 */
class ReplyRmindAdapter : BaseAdapter() {
    /**
     * Optional; when it is null, taps fall back to the list's own context.
     */
    private var context: Context? = null
    private var list: ArrayList<CommentReply> = ArrayList()

    fun setCallback(context: Context) {
        this.context = context
    }

    /**
     * This stores the caller's list as it is and does not refresh; the rows change only after
     * notifyDataSetChanged is called.
     */
    fun setData(list: ArrayList<CommentReply>) {
        this.list = list
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_reply_remind, parent, false)
        val item = list[position]
        val name = view.findViewById<TextView>(R.id.tv_reply_user_name)
        name.text = item.userName
        // The name's own listener handles taps on the name, so they open the user's link and not
        // the comment's.
        name.setOnClickListener { PushRouter.dispatch(context ?: parent.context, item.userSchema) }
        view.findViewById<TextView>(R.id.tv_reply_content).text = item.content
        // addTime is in seconds and is multiplied into milliseconds, for example 60 becomes 60000;
        // the result is formatted as year-month-day hour:minute.
        view.findViewById<TextView>(R.id.tv_reply_time).text =
            DateFormat.format("yyyy-MM-dd HH:mm", item.addTime * 1000L)
        ImageLoader.displayImage(view.findViewById<ImageView>(R.id.iv_reply_novel_pic), item.novelPic,
            R.drawable.common_image_not_loaded_70_90)
        view.setOnClickListener { PushRouter.dispatch(context ?: parent.context, item.commentSchema) }
        return view
    }
}
