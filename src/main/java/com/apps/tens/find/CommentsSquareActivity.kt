/*
 * Shows a paged list of comments in an XListView, with CommentSquarePresenter doing the loading
 * and reporting back through the CommentSquareView methods. Pull-to-refresh and load-more each set
 * refreshType and the isRequare flag before calling presenter.getCommentSquare. The view methods
 * hand out the shared list, the refresh type and the last item's time, and stopRefresh or
 * stopLoadMore clear the flag. When ReddotManager holds a count above zero for the find id, a
 * header announcing new replies is shown. Tapping it opens the reply alert screen and clears the
 * count locally and on the server.
 */
package com.apps.tens.find

import com.apps.tens.common.ainannt.ConnInfoClient

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.ReddotManager
import com.apps.tens.common.share.ShareLauncher
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.bindView
import com.apps.tens.find.adapter.CommentSquareAdapter
import com.apps.tens.find.fihat.FindInfo
import com.apps.tens.find.fihat.CommentItem
import com.apps.tens.find.presenter.CommentSquarePresenter
import com.apps.tens.find.viewinterface.CommentSquareView
import com.limxing.xlistview.view.XListView
import com.umeng.analytics.MobclickAgent
import platform.http.handler.EmptyBodyHandler
import platform.http.response.BaseResponse

class CommentsSquareActivity : BaseActivity(), XListView.IXListViewListener, CommentSquareView {

    val listview: XListView by bindView(R.id.listview)
    val back: ImageButton by bindView(R.id.common_title_bar_left_button)
    val tvTitle: TextView by bindView(R.id.common_title_bar_title_text_view)
    val rightBtn: ImageButton by bindView(R.id.common_title_bar_right_button)

    private var headView: View? = null
    private var headViewRoot: RelativeLayout? = null
    private var replyRemindLayout: LinearLayout? = null
    private var bookCover: ImageView? = null
    private var tvReplyNum: TextView? = null
    /**
     * Guards against overlapping requests: set before each presenter call and cleared only in
     * stopRefresh or stopLoadMore, so later pulls are ignored until one of those runs.
     */
    private var isRequare: Boolean = false
    /**
     * Either "new" for a refresh or "next" for a load-more page.
     */
    private var refreshType = "new"
    private var findId: String = ""
    /**
     * The adapter is given this same instance in onCreate, so changes to it show after
     * notifityDataChanged without reassigning the adapter's list.
     */
    private var list = ArrayList<CommentItem>()
    var adapter: CommentSquareAdapter = CommentSquareAdapter()
    private var presenter: CommentSquarePresenter = CommentSquarePresenter()
    private var replyInfo: FindInfo.ReplyRemindInfo? = null

    private fun initView() {
        back.setOnClickListener { finish() }
        tvTitle.text = "书评广场"
        listview.setXListViewListener(this)
        // The empty view is added to the list's parent so that it sits in the view hierarchy and
        // can appear when the adapter has no rows.
        val viewEmpty = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        (viewEmpty.findViewById<View>(R.id.text) as TextView).text = "暂无内容"
        (listview.parent as ViewGroup).addView(viewEmpty)
        listview.emptyView = viewEmpty
        // Inflated once and reused; it is attached to the list only in setSetFindId, when there
        // are unread replies.
        headView = LayoutInflater.from(this).inflate(R.layout.comment_square_remind_head, null)
        headViewRoot = headView!!.findViewById(R.id.root)
        replyRemindLayout = headView!!.findViewById(R.id.ll_reply_remind)
        bookCover = headView!!.findViewById(R.id.iv_book_cover)
        tvReplyNum = headView!!.findViewById(R.id.tv_reply_num)
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun setSetFindId(findId: String?) {
        this.findId = findId!!

        val count = ReddotManager.INSTANCE.getReddotCount(findId)
        if (count > 0) {
            // Removing before adding keeps repeated calls from stacking the header twice.
            listview.removeHeaderView(headView)
            listview.addHeaderView(headView)
            val num = ReddotManager.INSTANCE.getReddotCount(this.findId)
            // replyInfo must already be set through setReplyInfo whenever the count is above zero,
            // or the !! throws here.
            ImageLoader.displayImage(bookCover, replyInfo!!.latestUserImgurl, R.drawable.icon_default_50_65)
            tvReplyNum!!.text = num.toString() + "条新回复"
            replyRemindLayout!!.setOnClickListener {
                startActivity(Intent(this, ReplyAlertActivity::class.java))
                MobclickAgent.onEvent(this, "MSG_NOTIFY")
                // Asks the server to clear the reply reminder for this find id; the header stays
                // until that call succeeds.
                ConnInfoClient("/Comment/clear_reply_remind").get(hashMapOf("find_id" to this.findId), object : EmptyBodyHandler() {
                    override fun onSuccess() {
                        ReddotManager.INSTANCE.dismissReddotByCount(this@CommentsSquareActivity.findId)
                        // the server forgets the count too, or the next config lights it again
                        com.apps.tens.common.CommonAgent.clearSquareReddotCount(this@CommentsSquareActivity.findId, object : EmptyBodyHandler() { override fun onSuccess() {} })
                        listview.removeHeaderView(headView)
                    }

                    // Marks every response as successful before the handler processes it, so the
                    // clearing steps do not hinge on the server's success flag.
                    override fun preHandle(baseResponse: BaseResponse?) {
                        baseResponse!!.isSuccess = true
                    }

                })
            }
        }
    }

    override fun onLoadMore() {
        if (!isRequare) {
            isRequare = true
            refreshType = "next"
            presenter.getCommentSquare()
        }
    }

    override fun getLastLoadParameter(): String {
        // The paging cursor is the addTime of the last loaded item; an empty list sends "0", and a
        // last item with addTime 1500 sends "1500".
        val last = if (list != null && list.size != 0) list[list.size - 1].addTime.toString() else "0"
        return last
    }

    override fun setReplyInfo(replyInfo: FindInfo.ReplyRemindInfo?) {
        this.replyInfo = replyInfo
    }

    override fun stopRefresh() {
        isRequare = false
        listview.stopRefresh(true)
    }

    override fun getList(): ArrayList<CommentItem> {
        return list
    }

    override fun getRefreshType(): String {
        return refreshType
    }

    override fun stopLoadMore() {
        isRequare = false
        listview.stopLoadMore()
    }

    override fun onRefresh() {
        if (!isRequare) {
            // Per-row text states are dropped so that states from the old rows are not applied to
            // the refreshed ones.
            adapter.mTextStateList.clear()
            isRequare = true
            refreshType = "new"
            presenter.getCommentSquare()
        }
    }

    override fun setRightBtn(title: String, content: String, imageUrl: String, schema: String) {
        rightBtn.setImageResource(R.drawable.reward_share)
        rightBtn.visibility = View.VISIBLE
        // ShareLauncher receives schema before imageUrl, the reverse of this method's parameter
        // order.
        rightBtn.setOnClickListener { ShareLauncher.getInstance().share(this, title, content, schema, imageUrl) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_comments_square_h)
        initView()
        adapter.context = this
        adapter.list = list
        listview.setAdapter(adapter)
        presenter.setCommentView(this)
        // The first load relies on the default "new" type and does not set isRequare.
        presenter.getCommentSquare()
        adapter.listener = CommentSquareAdapter.OnSpreatCLick { position ->
            var position = position
            // The reply reminder header shifts list positions by one
            if (listview.headerViewsCount == 2) {
                position += 1
            }
            // Scrolls only when the target is outside the visible range: with first 3 and last 8,
            // position 5 stays put, while position 10 calls setSelection(10).
            if (position <= listview.firstVisiblePosition || position > listview.lastVisiblePosition) {
                listview.setSelection(position)
            }
        }
    }
}
