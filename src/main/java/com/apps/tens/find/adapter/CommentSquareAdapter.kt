/*
 * Binds a list of CommentItem records into recycled ListView rows. Each row gets a user header, a
 * like button, extras chosen by template type, the comment body and an optional highlighted reply,
 * and taps route to PushRouter schemas. Whether a row's text overflows its line limits is measured
 * once, in a pre-draw pass after layout. The result is cached per position in mTextStateList, so a
 * recycled view restores it without measuring again. Taps on the toggle, the comment or the reply
 * flip that cached state and report position plus one through the OnSpreatCLick listener, which
 * must be set before such a tap.
 */
package com.apps.tens.find.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import com.apps.tens.R
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.utils.CommentLikeUtil
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.TextUtil
import com.apps.tens.find.holder.CommentViewHolder
import com.apps.tens.find.fihat.CommentItem
import com.umeng.analytics.MobclickAgent
import platform.face.TextFormatter

class CommentSquareAdapter: BaseAdapter() {
    /**
     * Data source; getCount and getItem treat null and empty alike.
     */
    var list: ArrayList<CommentItem>? = null
    var context: Context? = null
    var listener:OnSpreatCLick? = null
    /**
     * Values stored in mTextStateList: UNKNOWN means not yet measured, NOT_OVERFLOW means no
     * toggle is needed, and COLLAPSED and EXPANDED are the two toggle states.
     */
    private val STATE_UNKNOWN = -1
    private val STATE_NOT_OVERFLOW = 1
    private val STATE_COLLAPSED = 2
    private val STATE_EXPANDED = 3
    /**
     * Keyed by adapter position, not by item, and nothing in this class clears it, so a cached
     * state belongs to a row index.
     */
    var mTextStateList = SparseArray<Int>()
    /**
     * Collapsed line cap for the main comment; mSonMax is the collapsed cap for the reply.
     */
    private val mParentMax = 5
    private val mSonMax = 3
    private val mSpreadText = "展开"
    private val mRetractText = "收起"
    /**
     * Line cap used for the expanded state, so text longer than 100 lines stays clipped even when
     * expanded.
     */
    private val mMaxValue = 100
    override fun getCount(): Int {
        return if(list == null || list!!.size == 0) 0 else list!!.size
    }

    override fun getItem(p0: Int): Any? {
        return if(list == null || list!!.size == 0) null else list!![p0]
    }

    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    /**
     * getView dereferences context with !!, so context is set before rows are bound.
     */
    override fun getView(p0: Int, p1: View?, p2: ViewGroup?): View? {
        var v = p1
        val holder: CommentViewHolder
        if(v == null)
        {
            // The holder is stored in the tag so a recycled view skips view lookups.
            v =LayoutInflater.from(context).inflate(R.layout.item_comment_square, null)
            holder = CommentViewHolder(v)
            v.tag = holder
        }
        else
        {
            holder = v.tag as CommentViewHolder
        }
        val item = getItem(p0) as CommentItem

        if(item.isTop > 0)
        {
            holder.topIcon.visibility = View.VISIBLE
        }
        else
        {
            holder.topIcon.visibility = View.GONE
        }
        // Every branch below sets both the visible and the hidden form, because a recycled row
        // still carries the previous item's badge, border and text.
        if(item.userLevel > 0)
        {
            holder.vipBadge.visibility = View.VISIBLE
            holder.vipBadge.setText("VIP"+item.userLevel)
            holder.userAvatar.setBorderColor(context!!.resources.getColor(R.color.c_ffc821))
            holder.userAvatar.setBorderWidth(3)
        }
        else
        {
            holder.vipBadge.visibility = View.GONE
            holder.userAvatar.setBorderWidth(0)
            holder.userAvatar.setBorderColor(context!!.resources.getColor(R.color.t_00000000))
        }
        holder.userAvatar.setOnClickListener {v->
            PushRouter.dispatch(context, item.userSchema)
        }
        ImageLoader.displayImage(holder.userAvatar, item.headImgUrl, R.drawable.default_user_head_view)
        holder.userName.setText(item.userName)
        if(item.lvLevel > 0)
        {
            holder.levelText.setText("Lv." + item.lvLevel)
        }
        else
        {
            holder.levelText.setText("")
        }
        if(item.zan > 0)
        {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked,0,0,0)
        }
        else
        {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked,0,0,0)
        }
        // The lambda given to likeComment only updates the item model (zan and zanNum), so the
        // liked icon and count come from the next bind of this row.
        holder.likeButton.setOnClickListener {v->
            CommentLikeUtil.likeComment(item.id.toString(), holder.likeButton, "1"){
                item.zan = 1
                item.zanNum =  item.zanNum + 1
            }
        }
        if(item.zanNum > 0)
        {
            holder.likeButton.setText("" +  item.zanNum)
        }
        else
        {
            holder.likeButton.setText("")
        }
        // Resets all template extras first so the branches below only turn on what the item's
        // template needs.
        holder.ratingBar.visibility = View.INVISIBLE
        holder.rewardText.visibility = View.INVISIBLE
        holder.chapterName.visibility = View.INVISIBLE
        holder.likeButton.visibility = View.VISIBLE
        // tmplType 0 shows the rating, 1 shows the reward line only when reward is above zero, and
        // 2 shows the chapter and hides the like button. Any other value, or tmplType 1 with
        // reward 0, leaves all three extras hidden and the like button visible.
        if( item.tmplType == 0)
        {
            holder.ratingBar.visibility = View.VISIBLE
            holder.ratingBar.setRating(item.score)
        }
        else if( item.tmplType == 1 &&  item.reward > 0)
        {
            holder.rewardText.visibility = View.VISIBLE
            holder.rewardText.setText("打赏" + item.reward + "书豆")
        }
        else if( item.tmplType == 2)
        {
            holder.chapterName.visibility = View.VISIBLE
            holder.chapterName.setText( item.chapterName)
            holder.likeButton.visibility = View.GONE
        }
        holder.comment.setText(TextFormatter.getInstance().format(context,item.content))
        if( item.style == 1)
        {
            holder.godComment.visibility = View.VISIBLE
            // The image span covers characters 0 to 4 of the placeholder, replacing the whole word
            // with the icon.
            val span = CenteredImageSpan(context!!, R.drawable.icon_god)
            val spanString = SpannableString("icon") // 此处要注意替换成有实际内容的字符, 空的不行
            spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.godComment.setText(spanString)
            // Two spaces separate the icon from the formatted reply text.
            holder.godComment.append("  ")
            holder.godComment.append(TextFormatter.getInstance().format(context,item.replyContent))
        }
        else
        {
            holder.godComment.visibility = View.GONE
        }
        ImageLoader.displayImage(holder.coverImage, item.pic, R.drawable.common_image_not_loaded_30_40)
        holder.coverImage.setOnClickListener {v->
            PushRouter.dispatch(context, item.novelSchema)
        }
        holder.novelName.setText(item.novelName)
        holder.authorName.setText(item.author)
        holder.time.setText(TextUtil.formatCommentDate(item.addTime.toLong()))
        holder.clickNum.setText(item.mashowReadNum.toString())
        if(item.replyNum > 0)
        {
            holder.commentNum.setText(item.replyNum.toString())
        }
        else
        {
            holder.commentNum.setText("")
        }
        holder.commentNum.setOnClickListener {v->
            PushRouter.dispatch(context, item.commentSchema)
        }
        holder.novelLayout.setOnClickListener {v->
            PushRouter.dispatch(context, item.novelSchema)
        }

        // Positions never measured fall back to STATE_UNKNOWN and go through the pre-draw
        // measurement below.
        val state = mTextStateList.get(p0, STATE_UNKNOWN)
        when(state) {
            STATE_UNKNOWN -> {
                // lineCount is only valid after layout, so the check waits for the pre-draw
                // callback. The listener removes itself first so it runs once per bind. The state
                // is written only inside the callback, so the position stays UNKNOWN until the row
                // is first drawn.
                holder.comment.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        holder.comment.viewTreeObserver.removeOnPreDrawListener(this)
                        // 如果当前行数大于最大行
                        if(holder.comment.lineCount > mParentMax)
                        {
                            // Example: a 7-line comment is cut to 5, the toggle shows the expand
                            // text, and the position is cached as COLLAPSED. The reply is then
                            // capped at 3 lines after its own layout.
                            holder.comment.maxLines = mParentMax
                            holder.spreadRetract.visibility = View.VISIBLE
                            holder.spreadRetract.text = (mSpreadText)
                            mTextStateList.put(p0, STATE_COLLAPSED)
                            holder.godComment.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    holder.godComment.viewTreeObserver.removeOnPreDrawListener(this)
                                    if(holder.godComment.lineCount > mSonMax)
                                    {
                                        holder.godComment.maxLines = mSonMax
                                    }
                                    return true
                                }
                            })
                        }
                        else
                        {
                            // The comment fits, so only a reply (style 1) can still need a toggle.
                            // Example: a 4-line reply exceeds 3, so it is capped and the position
                            // becomes COLLAPSED, while a 2-line reply gives NOT_OVERFLOW.
                            if( item.style == 1)
                            {
                                holder.godComment.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        holder.godComment.viewTreeObserver.removeOnPreDrawListener(this)
                                        if(holder.godComment.lineCount > mSonMax)
                                        {
                                            holder.godComment.maxLines = mSonMax
                                            holder.spreadRetract.visibility = View.VISIBLE
                                            holder.spreadRetract.text = (mSpreadText)
                                            mTextStateList.put(p0, STATE_COLLAPSED)
                                        }
                                        else
                                        {
                                            holder.spreadRetract.visibility = View.GONE
                                            mTextStateList.put(p0, STATE_NOT_OVERFLOW)
                                        }
                                        return true
                                    }
                                })
                            }
                            else {
                                // No reply and a fitting comment, so the row never needs the
                                // toggle.
                                holder.spreadRetract.visibility = View.GONE
                                mTextStateList.put(p0, STATE_NOT_OVERFLOW)
                            }
                        }
                        return true
                    }
                })
            }
            STATE_NOT_OVERFLOW -> //如果之前已经初始化过了,则使用保存的状态
                holder.spreadRetract.visibility = View.GONE
            STATE_COLLAPSED -> {
                // Restores both caps, because a recycled view may hold the expanded limits from
                // another position.
                holder.comment.maxLines = mParentMax
                holder.godComment.maxLines = mSonMax
                holder.spreadRetract.visibility = View.VISIBLE
                holder.spreadRetract.text = (mSpreadText)
            }
            STATE_EXPANDED -> {
                // Expanded rows lift both caps to mMaxValue and show the retract text.
                holder.comment.maxLines = mMaxValue
                holder.godComment.maxLines = mMaxValue
                holder.spreadRetract.visibility = View.VISIBLE
                holder.spreadRetract.text = (mRetractText)
            }
        }

        // get without a default returns null for an unmeasured position, which matches neither
        // state, so a tap before measurement does nothing. Example: tapping at position 0 while
        // COLLAPSED sets both caps to 100, shows the retract text, stores EXPANDED, and calls the
        // listener with 1.
        holder.spreadRetract.setOnClickListener {v->
            val currentState = mTextStateList.get(p0)
            if(currentState == STATE_COLLAPSED || currentState == STATE_EXPANDED)
            {
                if(currentState == STATE_COLLAPSED)
                {
                    holder.comment.maxLines = mMaxValue
                    holder.godComment.maxLines = mMaxValue
                    holder.spreadRetract.text = (mRetractText)
                    mTextStateList.put(p0, STATE_EXPANDED)
                }
                else
                {
                    holder.comment.maxLines = mParentMax
                    holder.godComment.maxLines = mSonMax
                    holder.spreadRetract.text = (mSpreadText)
                    mTextStateList.put(p0, STATE_COLLAPSED)
                }
                listener!!.onClick(p0+1)
            }
        }
        // Tapping the comment body toggles exactly like the toggle label, with the same
        // cached-state update and listener call.
        holder.comment.setOnClickListener {v-> val currentState = mTextStateList.get(p0)
            if(currentState == STATE_COLLAPSED || currentState == STATE_EXPANDED)
            {
                if(currentState == STATE_COLLAPSED)
                {
                    holder.comment.maxLines = mMaxValue
                    holder.godComment.maxLines = mMaxValue
                    holder.spreadRetract.text = (mRetractText)
                    mTextStateList.put(p0, STATE_EXPANDED)
                }
                else
                {
                    holder.comment.maxLines = mParentMax
                    holder.godComment.maxLines = mSonMax
                    holder.spreadRetract.text = (mSpreadText)
                    mTextStateList.put(p0, STATE_COLLAPSED)
                }
                listener!!.onClick(p0+1)
            }
        }

        // Same toggle for the reply, except that expanding also logs the COMMENT_SQUARE_EXPAND
        // analytics event. Collapsing logs nothing.
        holder.godComment.setOnClickListener {v ->
            val currentState = mTextStateList.get(p0)
            if(currentState == STATE_COLLAPSED || currentState == STATE_EXPANDED)
            {
                if(currentState == STATE_COLLAPSED)
                {
                    MobclickAgent.onEvent(context,"COMMENT_SQUARE_EXPAND")
                    holder.comment.maxLines = mMaxValue
                    holder.godComment.maxLines = mMaxValue
                    holder.spreadRetract.text = (mRetractText)
                    mTextStateList.put(p0, STATE_EXPANDED)
                }
                else
                {
                    holder.comment.maxLines = mParentMax
                    holder.godComment.maxLines = mSonMax
                    holder.spreadRetract.text = (mSpreadText)
                    mTextStateList.put(p0, STATE_COLLAPSED)
                }

                listener!!.onClick(p0+1)
            }
        }


        return v
    }
    /**
     * Receives the position plus one after any expand or collapse tap.
     */
    fun interface OnSpreatCLick{
        fun onClick(position:Int)
    }

    /**
     * Image span that centers its drawable vertically on the text line instead of sitting on the
     * baseline.
     */
    inner class CenteredImageSpan(context: Context, drawableRes: Int) :
        ImageSpan(context, drawableRes) {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val b = drawable
            val fm = paint.fontMetricsInt
            // Text center is y + (ascent + descent) / 2, and half the drawable height is
            // subtracted. Example: y=40, ascent=-30, descent=8 gives (8+80-30)/2 = 29; a 20-pixel
            // drawable gives 29-10 = 19, so it spans 19 to 39, centered at 29.
            val transY = (fm.descent + y + y + fm.ascent) / 2 - (b.bounds.bottom / 2)
            // save and restore keep the translation from shifting text drawn after the span.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }
}
