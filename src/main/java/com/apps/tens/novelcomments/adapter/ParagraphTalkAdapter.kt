/*
 * Binds a list of Comment records to list rows. getView inflates item_paragraph_talk only when no
 * row is recycled, caches its child views in a ViewHolder kept as the row's tag, and then fills
 * the VIP badge, the essence icon, the name, the level or author mark, the avatar, the time and
 * the text from the comment at that position. Tapping the avatar routes to the comment's
 * userSchema through PushRouter, and the more-options icon opens a popup through UgcHandlerUtil.
 * Callers must set context and list before rows are requested.
 */
package com.apps.tens.novelcomments.adapter

import android.content.Context
import android.text.Html
import android.text.Spanned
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

class ParagraphTalkAdapter() : BaseAdapter() {

    /**
     * Nullable, but inflation and text formatting read it, and VIP rows dereference it with !! for
     * the border color.
     */
    var context: Context? = null
    /**
     * Row n shows list[n]; the adapter only reads this list and never changes it.
     */
    var list: ArrayList<Comment> = ArrayList()

    /**
     * Caches a row's child views so a recycled row skips findViewById; getView's inflate branch
     * assigns every lateinit field before the holder is used.
     */
    open class ViewHolder {
        lateinit var head: CircleImageView
        lateinit var tvVip: TextView
        lateinit var tvTalkName: TextView
        lateinit var tvLv: TextView
        lateinit var tvAddTime: TextView
        lateinit var tvComment: TextView
        lateinit var ivMoreOption: ImageView
        lateinit var ivEssenceComment: ImageView
        lateinit var ivAuthor: ImageView
    }


    override fun getCount(): Int {
        return if (list.isNotEmpty()) {
            list.size
        } else 0
    }

    override fun getItem(position: Int): Any? {
        return if (list.isNotEmpty()) {
            list[position]
        } else null
    }

    /**
     * The id is the position itself, so an id follows the slot, not the comment, when the list
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        var holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_paragraph_talk, null)
            holder = ViewHolder()
            holder.head = view.findViewById(R.id.ci_head)
            holder.tvVip = view.findViewById(R.id.iv_mine_vip)
            holder.tvTalkName = view.findViewById(R.id.tv_talk_name)
            holder.tvAddTime = view.findViewById(R.id.tv_time)
            holder.tvComment = view.findViewById(R.id.tv_comment)
            holder.tvLv = view.findViewById(R.id.tv_lv_level)
            holder.ivEssenceComment = view.findViewById(R.id.iv_essence_comment)
            holder.ivAuthor = view.findViewById(R.id.iv_author)
            view.tag = holder
            holder.ivAuthor = view.findViewById(R.id.iv_author)
            holder.ivMoreOption = view.findViewById(R.id.iv_comment_detail_more_option)
        } else {
            // A recycled row keeps the last row's view state, so each field below is set in both
            // branches of its check.
            holder = view.tag as ViewHolder
        }
        val comment = list[position]

        // 头像和VIP
        if (comment.userLevel > 0) {
            holder.tvVip.visibility = View.VISIBLE
            holder.tvVip.text = "VIP" + comment.userLevel
            holder.head.borderColor = context!!.resources.getColor(R.color.c_ffc821)
            holder.head.borderWidth = 3
        } else {
            holder.tvVip.visibility = View.GONE
            holder.head.borderWidth = 0
            holder.head.borderColor = 0
        }

        // 精华图标
        if (comment.isEssence > 0) {
            holder.ivEssenceComment.visibility = View.VISIBLE
        } else {
            holder.ivEssenceComment.visibility = View.GONE
        }

        // 名称
        holder.tvTalkName.text = comment.userName
        // lv等级
        if (comment.lvLevel > 0) {
            holder.tvLv.visibility = View.VISIBLE
            holder.tvLv.text = "Lv." + comment.lvLevel
        } else {
            holder.tvLv.visibility = View.GONE
        }
        // 作者
        if (comment.role == 2) {
            holder.tvLv.visibility = View.GONE
            holder.ivAuthor.visibility = View.VISIBLE
        } else {
            holder.tvLv.text = "Lv." + comment.lvLevel
            holder.tvLv.visibility = View.VISIBLE
            holder.ivAuthor.visibility = View.GONE
        }
        // 头像
        ImageLoader.displayImage(holder.head, comment.headImgUrl, R.drawable.default_user_head_view)
        // 时间
        holder.tvAddTime.text = comment.timeStr
        // 内容
        if (TextUtils.isEmpty(comment.replyUserName)) {
            holder.tvComment.text =
                TextFormatter.getInstance().format(context, comment.content)
        } else {
            val prefix =
                "回复<b><font color='#999999'>" + comment.replyUserName + "</font></b>："
            val prefix_spanned: Spanned = Html.fromHtml(prefix)
            holder.tvComment.text = prefix_spanned
            holder.tvComment.append(TextFormatter.getInstance().format(context, comment.content))
        }

        // 头像监听器
        holder.head.setOnClickListener {
            openUserProfile(comment, it)
        }

        holder.ivMoreOption.setOnClickListener {
            showMoreOptions(comment, it)
        }
        return view
    }

    private fun openUserProfile(comment: Comment, v: View) {
        PushRouter.dispatch(context, comment.userSchema)
    }

    // 显示更多操作选项
    private fun showMoreOptions(comment: Comment, v: View) {
        // Anchors the popup to the tapped view and passes the comment id, an empty string and the
        // author's userId.
        UgcHandlerUtil.showPopup(context, v, comment.id, "", comment.userId)
    }

}
