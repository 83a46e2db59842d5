/*
 * Shows a personal page as a list of titled sections, each holding a block of child views that
 * varies by section type. getView reuses an inflated row through a ViewHolder kept in the row's
 * tag. On every bind it rebuilds the row's inner LinearLayout from scratch. That block is an
 * empty-state view of fixed height when the section has no entries; otherwise it holds comment
 * views (type 1), reward views (type 2) or rows of three books (type 3). Callers set context, list
 * and isOtherUser before the list asks for rows.
 */
package com.apps.tens.personalcenter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.ScreenUtils
import com.apps.tens.common.widget.ThreeBookItemView
import com.apps.tens.personalcenter.ntafff.UserCommentPage
import com.apps.tens.widget.MineCommentView
import com.apps.tens.widget.MineRewardView

class PersonalAdapter : BaseAdapter() {
    var context: Context? = null
    /**
     * Sections are shown in list order, and only the last one hides its divider line.
     */
    var list: ArrayList<UserCommentPage.CommentSection> = ArrayList()
    /**
     * Passed unchanged to every MineCommentView and MineRewardView built for type 1 and 2
     * sections.
     */
    var isOtherUser = false

    override fun getCount(): Int {
        // Both branches yield list.size, so an empty list gives a count of 0.
        return if (list.size != 0) list.size else 0
    }

    override fun getItem(p0: Int): Any? {
        // Returns null only for an empty list; otherwise p0 must be in range or the list lookup
        // throws.
        return if (list.size != 0) list[p0] else null
    }

    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    @SuppressLint("ResourceAsColor")
    override fun getView(position: Int, convertView: View?, p2: ViewGroup?): View? {
        val view: View
        val viewHolder: ViewHolder
        // A null convertView means a new row, whose holder is filled once and stored in the tag
        // for later recycling.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mine, null)
            viewHolder = ViewHolder()
            viewHolder.tvTitle  = view.findViewById<View>(R.id.tv_title) as TextView
            viewHolder.llContent = view.findViewById<View>(R.id.ll_content) as LinearLayout
            viewHolder.line = view.findViewById<View>(R.id.line) as View
            viewHolder.tvMore = view.findViewById<View>(R.id.tv_all) as TextView
            view.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }
        val content = getItem(position) as UserCommentPage.CommentSection
        viewHolder.tvTitle.text = content.title

        viewHolder.tvMore.visibility = if (content.isMore > 0) View.VISIBLE else View.GONE
        // The listener is set again on every bind so a recycled row opens the current section's
        // schema, not the previous one's.
        viewHolder.tvMore.setOnClickListener {
            PushRouter.dispatch(context, content.schema)
        }
        viewHolder.line.visibility =
            if (position == list.size - 1) View.GONE else View.VISIBLE

        // A recycled row still holds the previous section's children, which would pile up without
        // this clear.
        viewHolder.llContent.removeAllViews()
        val mineContentList = content.list

        if (mineContentList == null || mineContentList.size == 0) {
            // Height is set in both branches because a recycled row may keep the 180dp empty
            // height or the wrap height from its last bind.
            var layoutParams = viewHolder.llContent.layoutParams
            layoutParams.height = ScreenUtils.dp2px(context, 180f)
            viewHolder.llContent.layoutParams = layoutParams
            val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
            val text: TextView = emptyView.findViewById<View>(R.id.text) as TextView
            text.text = content.emptyText
            text.setTextSize(14f)
            text.setTextColor(emptyView.resources.getColor(R.color.c_999999))
            viewHolder.llContent.addView(emptyView)
        } else {
            var layoutParams = viewHolder.llContent.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            viewHolder.llContent.layoutParams = layoutParams
            // Any type other than 1, 2 or 3 leaves the block empty at wrap-content height.
            when (content.type) {
                1 ->
                {
                    for ((index, item) in mineContentList.withIndex()) {
                        val mineCommentView = MineCommentView(context, isOtherUser)
                        mineCommentView.setData(item)
                        // The last entry's inner line is made INVISIBLE, so it keeps its space,
                        // while earlier entries show theirs.
                        mineCommentView.line!!.visibility =
                                if (index == mineContentList.size - 1) View.INVISIBLE else View.VISIBLE
                        viewHolder.llContent.addView(mineCommentView)
                    }
                    viewHolder.llContent.invalidate()
                }

                2 ->
                {
                    for ((index, item) in mineContentList.withIndex()) {
                        val mineRewardView = MineRewardView(context, isOtherUser)
                        mineRewardView.setData(item)
                        mineRewardView.line!!.visibility =
                                if (index == mineContentList.size - 1) View.INVISIBLE else View.VISIBLE
                        viewHolder.llContent.addView(mineRewardView)
                    }
                    viewHolder.llContent.invalidate()
                }

                3 ->
                {
                    // The first book row exists before the loop so index 0 has a row to fill.
                    // addView comes before the margin cast because LinearLayout supplies
                    // LinearLayout.LayoutParams to a child added without any.
                    var threeBookItemView = ThreeBookItemView(context!!)
                    viewHolder.llContent.addView(threeBookItemView)
                    (threeBookItemView.layoutParams as LinearLayout.LayoutParams).setMargins(ScreenUtils.dp2px(
                        context, 10f), ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 10f), 0)
                    // With 7 books, new rows start at index 3 and 6, giving rows of 3, 3 and 1.
                    // Slots 2 and 3 of that last row are not set here.
                    for (index in mineContentList.indices ) {
                        // three books per row
                        if (index % 3 == 0 && index != 0)
                        {
                            threeBookItemView = ThreeBookItemView(context!!)
                            viewHolder.llContent.addView(threeBookItemView)
                            (threeBookItemView.layoutParams as LinearLayout.LayoutParams).setMargins(ScreenUtils.dp2px(
                                context, 10f), ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 10f), 0)
                        }
                        val item = mineContentList[index]
                        // index % 3 picks the slot in the current row. The else branch is not
                        // reached for non-negative indices.
                        when {
                            index % 3 == 0 ->
                            {
                                threeBookItemView.setItem1(item.pic, item.novelSchema,
                                    item.novelName, "", "")
                                // Each slot's update marker is shown only when the book's update
                                // flag equals 1.
                                threeBookItemView.setUpdateShow1(if (item.update == 1) View.VISIBLE else View.GONE)
                            }
                            index % 3 == 1 ->
                            {
                                threeBookItemView.setItem2(item.pic, item.novelSchema,
                                    item.novelName, "", "")
                                threeBookItemView.setUpdateShow2(if (item.update == 1) View.VISIBLE else View.GONE)
                            }
                            index % 3 == 2 ->
                            {
                                threeBookItemView.setItem3(item.pic, item.novelSchema,
                                    item.novelName, "", "")
                                threeBookItemView.setUpdateShow3(if (item.update == 1) View.VISIBLE else View.GONE)
                            }
                            else ->
                            {
                            }
                        }
                    }

                    // 20dp spacer below the last row
                    var threeBookHeight: Int = ScreenUtils.dp2px(context, 20f)
                    // The spacer is 100px wide and 20dp tall and is added after the last book row.
                    val layoutParamsNovel = RelativeLayout.LayoutParams(100, threeBookHeight)
                    val lastNovelView = View(context)
                    lastNovelView.layoutParams = layoutParamsNovel
                    viewHolder.llContent.addView(lastNovelView)
                    viewHolder.llContent.invalidate()
                }

                else ->
                {
                }
            }

        }
        return view
    }

    /**
     * The lateinit fields are assigned only in the inflation branch; recycled rows get them back
     * through the view's tag.
     */
    open class ViewHolder {
        lateinit var tvTitle: TextView
        lateinit var tvMore: TextView
        lateinit var llContent: LinearLayout
        lateinit var line : View
    }
}
