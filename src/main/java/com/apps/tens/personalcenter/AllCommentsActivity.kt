/*
 * Shows a user's comments in a paged pull-to-refresh list, with the activity serving as the
 * AllCommentPresenter's view. onCreate reads the type, title and personal id from the intent,
 * points the adapter at the shared list, then asks the presenter for the first page. The view
 * methods expose the list, refresh type, comment type, personal id and paging cursor. stopRefresh,
 * stopLoadMore, notifityDataChanged and the load-more toggles update the list widget. The
 * isRequesting flag keeps refresh and load-more requests from overlapping.
 */
package com.apps.tens.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.bindView
import com.apps.tens.personalcenter.adapter.MineAllCommentAdapter
import com.apps.tens.personalcenter.ntafff.UserCommentPage
import com.apps.tens.personalcenter.presenter.AllCommentPresenter
import com.apps.tens.personalcenter.viewinterface.AllCommentView
import com.apps.tens.account.AccountManager
import com.limxing.xlistview.view.XListView

class AllCommentsActivity : BaseActivity(), XListView.IXListViewListener, AllCommentView {
    /**
     * Set in onRefresh and onLoadMore and cleared only in stopRefresh or stopLoadMore; while it is
     * true, further pull gestures are ignored.
     */
    private var isRequesting = false
    var adapter: MineAllCommentAdapter? = null
    val listview: XListView by bindView(R.id.listview)
    val back: ImageButton by bindView(R.id.common_title_bar_left_button)
    val tvTitle: TextView by bindView(R.id.common_title_bar_title_text_view)
    private var commentType = 0
    /**
     * The same instance is given to the adapter and returned by getList, so items changed in it
     * appear after notifityDataChanged.
     */
    private var list = ArrayList<UserCommentPage.CommentItem>()
    /**
     * "new" marks a pull-to-refresh and "next" a load-more; it starts as "new", so the first
     * request from onCreate counts as a refresh.
     */
    private var refreshType: String = "new"
    private var title = ""
    private var personalId: String = ""
    private var presenter = AllCommentPresenter()
    private fun initView() {
        back.setOnClickListener { finish() }
        tvTitle.text = title
        listview.setXListViewListener(this)
    }

    private fun initData() {
        val intent = intent
        // A missing intent or extra falls back to type 0 and empty strings.
        commentType = if (intent != null) intent.getIntExtra("type", 0) else 0
        title = if (intent == null) "" else intent.getStringExtra("title") ?: ""
        personalId = if (intent == null) "" else intent.getStringExtra("personal_id") ?: ""
    }

    private val isOtherUser: Boolean
        private get() = personalId != AccountManager.getInstance().getUid()

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun getPersonalId(): String {
        return personalId
    }



    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun onLoadMore() {
        if (!isRequesting) {
            isRequesting = true
            refreshType = "next"
            presenter.getComments()
        }
    }

    // Id of the last loaded comment, used as the paging cursor
    override fun getLastLoadParameter(): String {
        // If the last item's id is 57 this returns "57"; an empty list gives "0".
        return if (list.size != 0) list[list.size - 1].id.toString() else "0"
    }

    override fun stopRefresh() {
        isRequesting = false
        listview.stopRefresh(true)
    }

    override fun getList(): ArrayList<UserCommentPage.CommentItem> {
        return list
    }

    override fun getRefreshType(): String {
        return refreshType
    }

    override fun stopLoadMore() {
        isRequesting = false
        listview.stopLoadMore()
    }

    override fun onRefresh() {
        if (!isRequesting) {
            isRequesting = true
            refreshType = "new"
            presenter.getComments()
        }
    }



    override fun notifityDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun getType(): String {
        // Sends the type as text, so type 2 gives "2".
        return commentType.toString() + ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_comments_square_h)
        initData()
        initView()
        adapter = MineAllCommentAdapter()
        adapter?.setOtherUser(isOtherUser)
        adapter?.setContext(this)
        adapter?.setList(list)
        adapter?.setType(commentType)
        listview.adapter = adapter
        // The empty view is added to the list's parent, which must be a ViewGroup, so it can take
        // the list's place when the adapter has no items.
        val v = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        val text = v.findViewById<View>(R.id.text) as TextView
        text.text = "暂无内容"
        (listview.parent as ViewGroup).addView(v)
        listview.emptyView = v
        presenter.setCommentView(this)
        // This first load does not set isRequesting, so a pull during it can start a second
        // request.
        presenter.getComments()
    }
}
