/*
 * Binds a ranked list of NovelItem rows into a list view, drawing a rank badge, cover image,
 * title, tag, author and latest-chapter details for each. The host must call setList before the
 * view asks for rows, and setShowing controls whether bound rows report impressions; turning it on
 * forces a redraw so rows already on screen report too. Each row's child views are looked up once
 * and cached in a ViewHolder stored on the row's tag. The `from` string picks which columns are
 * visible and is sent with the click analytics event before the novel's link is dispatched.
 */
package com.apps.tens.find.adapter

import com.apps.tens.common.utils.AnalyticsTracker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.apps.tens.R
import com.apps.tens.model.NovelItem
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.ImageLoader
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

class WeekMonthAdapter
(private var context: Context, private var from: String) : BaseAdapter() {
    // When true, every bind of a row reports an impression, so a row scrolled back into view is
    // reported again.
    private var isShowing: Boolean=false
    private lateinit var list: ArrayList<NovelItem>

    // Only a switch to true triggers a redraw; switching off just stops later binds from
    // reporting.
    fun setShowing(showing: Boolean) {
        isShowing = showing
        if (isShowing) {
            notifyDataSetChanged()
        }

    }

    // Keeps the caller's list itself rather than a copy, so later changes to it appear on the next
    // redraw.
    fun setList(list: ArrayList<NovelItem>) {
        this.list = list
    }

    override fun getCount(): Int {
        return if (list.size == 0) 0 else list.size
    }

    // Returns null for an empty list instead of indexing into it.
    override fun getItem(position: Int): Any? {
        var novel: NovelItem? = null
        if (list.size != 0) {
            novel = list[position]
        }
        return novel
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder
        // A fresh row is inflated and its views are cached in a holder; a recycled row reuses the
        // holder from its tag, so both paths must share this layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_sell_well_update, null)
            holder = ViewHolder()
            holder.tvNum = convertView!!.findViewById(R.id.tv_num)
            holder.ivBook = convertView.findViewById(R.id.im_book)
            holder.tvBookName = convertView.findViewById(R.id.tv_book_name)
            holder.tvTag = convertView.findViewById(R.id.tv_tag)
            holder.tvAuthor = convertView.findViewById(R.id.tv_author)
            holder.tvUpdate = convertView.findViewById(R.id.tv_update)
            holder.tvTime = convertView.findViewById(R.id.tv_time)
            holder.tvClick = convertView.findViewById(R.id.tv_click_num)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val novel = list[position]
        if (novel != null) {
            // The top three ranks get a coloured badge
            when (position) {
                0 -> {
                    holder.tvNum.setBackgroundResource(R.drawable.read_oval)
                    holder.tvNum.setTextColor(context.getResources().getColor(R.color.c_ffffff))
                }
                1 -> {
                    holder.tvNum.setBackgroundResource(R.drawable.yellow_oval)
                    holder.tvNum.setTextColor(context.getResources().getColor(R.color.c_ffffff))
                }
                2 -> {
                    holder.tvNum.setBackgroundResource(R.drawable.gray_oval)
                    holder.tvNum.setTextColor(context.getResources().getColor(R.color.c_ffffff))
                }
                else -> {
                    // Clearing the badge is needed because a recycled row may still carry a
                    // top-three background.
                    holder.tvNum.setBackgroundDrawable(null)
                    holder.tvNum.setTextColor(context.getResources().getColor(R.color.c_999999))
                }
            }

            // Ranks are one-based: position 0 shows "1".
            holder.tvNum.setText((position + 1).toString() + "")

            ImageLoader.displayImage(
                holder.ivBook,
                novel.pic,
                R.drawable.common_image_not_loaded_70_90
            )
            holder.tvBookName.setText(novel.title)
            holder.tvTag.setText(novel.tag)
            holder.tvAuthor.setText(novel.author)
            val paragraph = novel.newestParagraph
            if (paragraph != null) {
                holder.tvUpdate.setText("更新至:" + paragraph.title)
                val time = SimpleDateFormat("MM-dd HH:mm")
                // updateTime is multiplied by 1000, so it is treated as seconds and formatted as
                // milliseconds into month-day hour:minute.
                holder.tvTime.setText(time.format(paragraph.updateTime * 1000))
            } else {
                // Resetting both fields keeps a recycled row from showing the previous novel's
                // chapter and time.
                holder.tvUpdate.setText("更新至:")
                holder.tvTime.setText("")
            }
            holder.tvClick.setText(novel.hint)
            // "sell" and "update" lists show the update time and hide the click count in red text;
            // every other value does the reverse in grey.
            if (from.equals("sell") || from.equals("update")) {
                holder.tvTime.visibility = View.VISIBLE
                holder.tvClick.visibility = View.GONE
                holder.tvUpdate.setTextColor(context.getResources().getColor(R.color.c_ef3a3a))
            } else {
                holder.tvTime.visibility = View.GONE
                holder.tvClick.visibility = View.VISIBLE
                holder.tvUpdate.setTextColor(context.getResources().getColor(R.color.c_666666))
            }
            if (isShowing) {
                AnalyticsTracker.reportImpression(novel.link)
            }
            // The listener is replaced on every bind, so a click always uses this row's novel and
            // the adapter's `from`, logging the event before routing to the link.
            convertView?.setOnClickListener { v ->
                val hashMap = HashMap<String, String>()
                hashMap.put("NAME", from)
                MobclickAgent.onEvent(context, "BILLBOARD_BOOK_DETAIL", hashMap)
                PushRouter.dispatch(context, novel.link)
            }
        }
        return convertView
    }


    // Holds the row's child views so getView avoids repeated findViewById calls.
    open class ViewHolder {

        lateinit var ivBook: ImageView
        lateinit var tvNum: TextView
        lateinit var tvBookName: TextView
        lateinit var tvTag: TextView
        lateinit var tvAuthor: TextView
        lateinit var tvUpdate: TextView
        lateinit var tvTime: TextView
        lateinit var tvClick: TextView
    }


}
