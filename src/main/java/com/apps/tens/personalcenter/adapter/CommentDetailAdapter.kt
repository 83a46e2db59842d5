/*
 * Binds a list of Comment objects to list rows, reusing inflated rows through a ViewHolder kept in
 * each view's tag. Each row shows the avatar, the VIP, level, author and essence markers, the time
 * and the content, with a reply prefix when the comment answers another user. Tapping the avatar
 * routes to the commenter's schema, and the report icon opens a popup that gets commentId plus the
 * comment and user ids. setItems swaps the list without notifying the view, so callers must
 * trigger a refresh themselves.
 */
package com.apps.tens.personalcenter.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.ainannt.Comment
import com.apps.tens.common.UgcHandlerUtil
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.widget.roundedimageview.CircleImageView
import platform.face.TextFormatter

class CommentDetailAdapter(private val context: Context) : BaseAdapter() {
    private var list: ArrayList<Comment> = ArrayList()
    /**
     * Passed to the report popup for every row, so it should be set before rows are bound.
     */
    var commentId: String? = ""

    fun setItems(list: ArrayList<Comment>) {
        this.list = list
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any? {
        // An empty list returns null instead of throwing, but any other out-of-range position
        // still throws.
        return if (list.size == 0) {
            null
        } else {
            list[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v: View
        val holder: ViewHolder
        // A recycled row already carries its holder in the tag, so child views are looked up only
        // once per inflated row.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.view_comment_detail_item, parent, false)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        val comment = list[position]
        ImageLoader.displayImage(holder.ivHead, comment.headImgUrl, R.drawable.default_user_head_view)
        holder.ivHead.setOnClickListener { PushRouter.dispatch(context, comment.userSchema) }

        // Every visibility and border is set in both branches because a recycled row keeps
        // whatever state its last comment left.
        if (comment.isEssence > 0) {
            holder.imIsEssence.setVisibility(View.VISIBLE)
        } else {
            holder.imIsEssence.setVisibility(View.GONE)
        }

        if (comment.userLevel > 0) {
            holder.tvMineVip.setVisibility(View.VISIBLE)
            // For userLevel 2 the badge reads VIP2, and the avatar gets a border of width 3 in
            // c_ffc821.
            holder.tvMineVip.setText("VIP" + comment.userLevel)
            holder.ivHead.setBorderColor(context.resources.getColor(R.color.c_ffc821))
            holder.ivHead.setBorderWidth(3)
        } else {
            holder.tvMineVip.setVisibility(View.GONE)
            holder.ivHead.setBorderWidth(0)
        }

        holder.tvName.setText(comment.userName)
        if (comment.lvLevel > 0) {
            holder.tvLvLevel.setText(String.format("Lv.%d", comment.lvLevel))
            holder.tvLvLevel.setVisibility(View.VISIBLE)
        } else {
            holder.tvLvLevel.setText("")
            holder.tvLvLevel.setVisibility(View.GONE)
        }
        holder.tvCommentTime.setText(comment.timeStr)

        // This runs after the level block and overrides it: role 2 hides the level badge and shows
        // the author icon instead.
        if (comment.role == 2) {
            holder.tvLvLevel.setVisibility(View.GONE)
            holder.ivAuthor.setVisibility(View.VISIBLE)
        } else {
            holder.ivAuthor.setVisibility(View.GONE)
        }

        if (TextUtils.isEmpty(comment.replyUserName)) {
            holder.tvCommentContent.setText(TextFormatter.getInstance().format(context, comment.content))
        } else {
            // The prefix is HTML so the replied user's name shows in grey, and the formatted
            // content is appended after it.
            val reply = "回复" + "<font color='#999999'>" + comment.replyUserName + "</font>："
            holder.tvCommentContent.setText(Html.fromHtml(reply))
            holder.tvCommentContent.append(TextFormatter.getInstance().format(context, comment.content))
        }

        // The listener is replaced on each bind, so it always reports the comment now shown in
        // this row.
        holder.ivReportComments?.setOnClickListener {
            UgcHandlerUtil.showPopup(v.context, it, commentId,
                    comment.id, //评论id
                    comment.userId)
        }//用户id

        return v
    }


    /**
     * Each cast throws if the layout lacks that id or the view there has a different type.
     */
    open class ViewHolder(convertView: View) {
        var ivHead: CircleImageView
        var tvMineVip: TextView
        var tvName: TextView
        var tvLvLevel: TextView
        var ivAuthor: ImageView
        var tvCommentTime: TextView
        var tvCommentContent: TextView
        var imIsEssence: ImageView
        var ivReportComments: ImageView

        init {
            ivHead = convertView.findViewById<View>(R.id.comments_item_user_avatar_image_view) as CircleImageView
            tvMineVip = convertView.findViewById<View>(R.id.iv_mine_vip) as TextView
            tvName = convertView.findViewById<View>(R.id.tv_name) as TextView
            tvLvLevel = convertView.findViewById<View>(R.id.tv_lv_level) as TextView
            ivAuthor = convertView.findViewById<View>(R.id.iv_author) as ImageView
            tvCommentTime = convertView.findViewById<View>(R.id.tv_author_comment_time) as TextView
            tvCommentContent = convertView.findViewById<View>(R.id.tv_author_comment) as TextView
            imIsEssence = convertView.findViewById<View>(R.id.iv_essence_comment) as ImageView
            ivReportComments = convertView.findViewById<View>(R.id.iv_report_comments) as ImageView
        }
    }
}
