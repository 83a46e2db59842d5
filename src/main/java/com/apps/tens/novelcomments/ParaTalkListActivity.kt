/*
 * Shows the discussion thread for one chapter paragraph and lets the user post a new comment or a
 * reply to a listed one. Intent extras pick the novel, chapter and title. The activity passes
 * itself to a ParagraphTalkListPresenter as the view, and loading uses its getters and callbacks.
 * Pull refresh, load more and EventBus RefreshEvent all go through the same presenter call, with
 * the `type` field choosing "new" or "next" and `isRefresh` blocking overlapping loads. Unsent
 * text is kept per reply target in `cachedTexts`, so switching targets restores each draft, and a
 * successful post inserts the comment locally at the top of the list.
 */
package com.apps.tens.novelcomments

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.ainannt.Comment
import com.apps.tens.reader.annn.RefreshEvent
import com.apps.tens.common.CommunityNormDialog
import com.apps.tens.common.CommunityNormUtil
import com.apps.tens.common.ConfigStore
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.ainannt.ConnInfoClient
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.SoftKeyboardStateHelper
import com.apps.tens.common.utils.TextUtil
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.utils.bindView
import com.apps.tens.novelcomments.adapter.ParagraphTalkAdapter
import com.apps.tens.novelcomments.presenter.ParagraphTalkListPresenter
import com.apps.tens.novelcomments.viewinterface.ParagraphTalkView
import com.apps.tens.personalcenter.ntafff.NovelInfo
import com.apps.tens.reward.nfana.ShowToastInfo
import com.apps.tens.account.AccountManager
import com.apps.tens.widget.face.FaceRelativeLayout
import com.limxing.xlistview.view.XListView
import de.greenrobot.event.EventBus
import platform.face.TextFormatter
import platform.http.handler.JsonObjectHandler
import platform.http.response.BaseResponse
import java.text.SimpleDateFormat

class ParaTalkListActivity : BaseActivity(), ParagraphTalkView, XListView.IXListViewListener {
    private lateinit var listView: XListView
    /**
     * The adapter is given this same `list` instance in initViews, so changes to `list` appear
     * once notifyDataSetChanged is called.
     */
    private var adapter = ParagraphTalkAdapter()
    private var presenter = ParagraphTalkListPresenter()
    private var faceRelativeLayout: FaceRelativeLayout? = null
    private lateinit var tvTalkNum: TextView
    private lateinit var tvTalk: TextView
    lateinit var ivNovelCover: ImageView
    lateinit var tvNovelName: TextView
    lateinit var tvAuthorName: TextView
    lateinit var tvClickNum: TextView
    lateinit var rlNovelInfo: RelativeLayout
    lateinit var ll_novel: LinearLayout
    private var editText: EditText? = null
    private var pubButton: Button? = null

    private var novelId = ""
    private var orderNum = ""
    private var charpterName = ""
    private val statusMargin: View by bindView(R.id.status_margin)

    /**
     * The list is shared with the adapter and returned by getTalkList, so it must be changed in
     * place and never reassigned.
     */
    private var list = ArrayList<Comment>()
    private var talkNum = 0
    private var type = "new"

    /**
     * Holds -1 for a top-level comment, otherwise the index in `list` of the comment being
     * answered; pubTalk reads it to add the reply fields.
     */
    private var replyPosition = -1 // 回复谁
    private var isRefresh = false // 是否正在加载
    private var isShowKeyboard = false // 键盘指示

    /**
     * Drafts keyed as novelId_orderNum_commentId; for novel "12", chapter "3" and comment "88" the
     * key is "12_3_88", and a top-level draft uses "12_3_" because currentCommentId is empty.
     */
    var cachedTexts = HashMap<String, String>()
    /**
     * The empty string means no reply target is selected; pubTalk captures this value before
     * posting so the correct draft is removed.
     */
    var currentCommentId = ""

    /**
     * 设置监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        //监听键盘的开合
        SoftKeyboardStateHelper(findViewById(R.id.root)).addStateListener(object : SoftKeyboardStateHelper.OnKeyboardStateListener {
            // Clearing focus here also fires the focus listener, which hides the keyboard through
            // its else branch.
            override fun onKeyboardHidden() {
                editText!!.clearFocus()
                isShowKeyboard = false
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
                isShowKeyboard = true
            }
        })


        // The code treats row i as list entry i - 1. Taps on your own comments, or on entries with
        // role 2, leave the reply target unchanged.
        listView.setOnItemClickListener { _, _, i, _ ->
            if (AccountManager.getInstance().isGuest) {
                PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
                return@setOnItemClickListener
            }

            if (!AccountManager.getInstance().isLoggedIn) {
                AccountManager.getInstance().openLogin(this)
            } else if (AccountManager.getInstance().getUid() != list[i - 1]?.userId && list[i - 1].role != 2) {
                // The open draft is saved under the old comment id before currentCommentId
                // changes; otherwise switching targets would lose the typed text.
                if (isShowKeyboard) {
                    cachedTexts[novelId + "_" + orderNum + "_" + currentCommentId] = editText!!.text.toString()
                }
                editText!!.requestFocus()
                currentCommentId = list[i - 1].id
                editText!!.setText(TextFormatter.getInstance().format(this, cachedTexts[novelId + "_" + orderNum + "_" + currentCommentId] ?: ""))
                editText!!.setSelection(editText!!.text.toString().length)
                editText!!.hint = "回复" + list[i - 1].userName
                replyPosition = i - 1
            }
        }

        // Tapping the list while the keyboard or face panel is open saves the draft and resets to
        // top-level mode. Returning false still lets the list handle the tap and scroll.
        listView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (faceRelativeLayout!!.isFaceChooserShowing || isShowKeyboard) {
                    hideAllKeyboard()
                    cachedTexts[novelId + "_" + orderNum + "_" + currentCommentId] = editText!!.text.toString()
                    currentCommentId = ""
                    editText!!.setText("")
                    editText!!.hint = "一起讨论吧~"
                }
            }
            false
        }
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, state: Int) {
                // Clearing focus on scroll lets the focus listener close the keyboard.
                if (isShowKeyboard) {
                    editText!!.clearFocus()
                }
            }

            override fun onScroll(absListView: AbsListView, i: Int, i1: Int, i2: Int) {
            }
        })
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }
        // When the face panel asks to hide the keyboard, guests are also sent to the guest prompt.
        faceRelativeLayout!!.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener {
            override fun onHideSoftKeyboard() {
                hideSoftKeyboard()
                if (AccountManager.getInstance().isGuest) {
                    PushRouter.dispatch(this@ParaTalkListActivity!!, ConfigStore.getInstance().getGuestPop().comment)
                }
            }

            override fun onFaceInserted(ss: SpannableString) {
            }
        })
        pubButton = findViewById(R.id.bt_dis_detail_pub)
        pubButton!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                pubTalk()
            }
        })
        // The button stays unclickable until the text watcher sees non-empty input.
        pubButton!!.isClickable = false
        // On touch, if no input panel is open and no reply target is set, the saved top-level
        // draft is restored. Returning false lets the EditText still take focus and place the
        // cursor.
        editText!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (AccountManager.getInstance().isGuest) {
                    PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
                } else if (AccountManager.getInstance().isLoggedIn()) {
                    if (!(faceRelativeLayout!!.isFaceChooserShowing || isShowKeyboard) && currentCommentId == "") {
                        editText!!.setText(TextFormatter.getInstance().format(this, cachedTexts[novelId + "_" + orderNum + "_" + currentCommentId] ?: ""))
                        // 延迟设置光标
                        Handler().postDelayed({ editText!!.setSelection(editText!!.text.toString().length) }, 200)
                        editText!!.hint = "一起讨论吧~"
                        replyPosition = -1
                    }
                    editText!!.requestFocus()
                } else {
                    AccountManager.getInstance().openLogin(this)
                }
            }
            false
        }
        // Caps the text at 500 characters; returning null accepts the input unchanged. With 490
        // characters present and 20 pasted, 500 - 490 = 10 are kept and a toast is shown. If the
        // text already exceeds 500, the empty string rejects any new input.
        editText!!.setFilters(arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            val destLen = dest.toString().length
            var res: String? = null
            if (destLen <= 500) {
                if (source.length + destLen > 500) {
                    ToastUtil.showToast("不得超过500字~")
                    res = source.toString().substring(0, 500 - dest.toString().length)
                }
            } else {
                res = ""
                ToastUtil.showToast("不得超过500字~")
            }
            res
        }))
        // Focus decides the keyboard. Guests get the guest prompt, and logged-out users lose focus
        // and go to login. Logged-in users see the community rules dialog once before the keyboard
        // opens.
        editText!!.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (AccountManager.getInstance().isGuest) {
                    PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
                } else if (AccountManager.getInstance().isLoggedIn()) {
                    if (CommunityNormUtil.haveShown()) {
                        showshowSoftKeyboard()
                    } else {
                        CommunityNormUtil.showDialog(this, object : CommunityNormDialog.OnCancelListener {
                            override fun onCancel() {
                                editText!!.clearFocus()
                            }
                        }, object : CommunityNormDialog.OnConfirmListener {
                            override fun onConfirm() {
                                // The short delay lets the dialog close before the keyboard is
                                // requested.
                                Handler().postDelayed({ showshowSoftKeyboard() }, 100)
                            }
                        })
                    }
                } else {
                    editText!!.clearFocus()
                    AccountManager.getInstance().openLogin(this)
                }
            } else {
                hideSoftKeyboard()
            }
        }
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                pubButton!!.isClickable = !TextUtils.isEmpty(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Resizes the given view to the status bar height on KitKat and later, so it takes that bar's
     * space.
     */
    private fun setStatusBarTransparent(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.visibility = View.VISIBLE
            val lp = view.layoutParams
            lp.height = getStatusBarHeight()
            view.layoutParams = lp
        }
    }

    /**
     * Sends the draft to "/Comment/add" as a form. On success, builds a local Comment from the
     * current user and the input text and puts it first in the list, so the server list need not
     * be reloaded.
     */
    private fun pubTalk() {
        if (AccountManager.getInstance().isGuest) {
            PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
            return
        }
        val params = HashMap<String, String>()
        params["userid"] = AccountManager.getInstance().getUid()
        params["token"] = AccountManager.getInstance().getSessionToken()
        params["novel_id"] = novelId
        params["order_num"] = orderNum

        // 若是回复其他人的评论 ...
        if (replyPosition != -1) {
            params["reply_userid"] = list[replyPosition].userId
            params["reply_comment_id"] = list[replyPosition].id
        }

        params["content"] = editText!!.text.toString()
        // Blocks double submission while the request is pending; preHandle makes the button
        // clickable again.
        pubButton!!.isClickable = false
        // Captured now because currentCommentId can change while the request is pending, and the
        // cache key must match the draft that was sent.
        val replyCommentId = currentCommentId
        ConnInfoClient("/Comment/add").postForm(params, object : JsonObjectHandler<ShowToastInfo?>() {
            override fun onSuccess(result: ShowToastInfo?) {
                listView.setPullLoadEnable(true)
                if (!TextUtils.isEmpty(result!!.showToast)) {
                    ToastUtil.showToast(result.showToast)
                }
                val comment = Comment()
                comment.userId = AccountManager.getInstance().getUid()
                comment.content = (editText!!.getText().toString())
                // Stored in seconds, the same unit getLastTime returns for paging.
                comment.addTime = (System.currentTimeMillis() / 1000)
                comment.headImgUrl = AccountManager.getInstance().getUserInfo().headImgUrl
                comment.lvLevel = AccountManager.getInstance().getUserInfo().lvLevel
                comment.userName = AccountManager.getInstance().getUserInfo().nickname
                // 判断是否回复某人
                if (replyPosition != -1) {
                    comment.replyUserName = list[replyPosition].userName
                }
                val sdf = SimpleDateFormat("MM-dd HH:mm")
                comment.timeStr = sdf.format(System.currentTimeMillis())
                comment.userName = AccountManager.getInstance().getUserInfo().nickname
                list!!.add(0, comment)
                adapter.notifyDataSetChanged()
                // Delayed so the adapter can lay out the new row before the list scrolls to the
                // top.
                Handler().postDelayed({ listView.setSelection(0) }, 100)
                replyPosition = -1
                // The count is bumped locally to match the inserted comment, and setTalkNum
                // updates the header.
                talkNum++
                setTalkNum(talkNum)
                editText!!.clearFocus()
                editText!!.setText("")
                editText!!.hint = "一起讨论吧~"
                cachedTexts.remove(novelId + "_" + orderNum + "_" + replyCommentId)
            }

            override fun preHandle(result: BaseResponse) {
                super.preHandle(result)
                pubButton!!.isClickable = true
            }
        })
    }

    /**
     * 实例化控件
     */
    private fun findViews() {
        tvTalkNum = findViewById(R.id.tv_talk_num)
        listView = findViewById(R.id.listview)
        faceRelativeLayout = findViewById(R.id.FaceRelativeLayout)
        editText = findViewById(R.id.ed_dis_detail)
        ivNovelCover = findViewById(R.id.iv_novel_cover)
        tvNovelName = findViewById(R.id.tv_novel_name)
        tvAuthorName = findViewById(R.id.tv_author_name)
        tvClickNum = findViewById(R.id.tv_click_num)
        rlNovelInfo = findViewById(R.id.ll_novel_info)
        ll_novel = findViewById(R.id.ll_novel)
    }

    /**
     * Pads the content frame by the system status bar height and lets the window draw under it,
     * using the "status_bar_height" resource of the android package.
     */
    private fun smoothSwitchScreen() {
        val contentFrameLayout: ViewGroup = findViewById(Window.ID_ANDROID_CONTENT)
        val statusBarHeightResourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")

        contentFrameLayout.setPadding(0, resources.getDimensionPixelSize(statusBarHeightResourceId), 0, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * 初始化待载入数据
     */
    private fun initData() {
        novelId = intent?.getStringExtra("novel_id") ?: ""
        orderNum = intent?.getStringExtra("order_num") ?: ""
        charpterName = intent?.getStringExtra("charpter_name") ?: ""
    }

    /**
     * 初始化显示组件中显示的数据
     */
    private fun initViews() {

        //初始化 空 界面
        val inflater = LayoutInflater.from(this)
        // Passing the list as parent with attachToRoot false keeps the layout params; the view is
        // then added to the list's parent, because an empty view must sit beside the list, not
        // inside it.
        val emptyView = inflater.inflate(R.layout.paragraph_empty, listView, false)
        (listView.parent as ViewGroup).addView(emptyView)
        listView!!.setEmptyView(emptyView)

        findViewById<TextView>(R.id.common_title_bar_title_text_view).setText(charpterName)
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView!!.setXListViewListener(this)
        adapter.context = this
        adapter.list = list
        listView!!.setAdapter(adapter)

        editText!!.setHint("一起讨论吧~")
        editText!!.setHintTextColor(resources.getColor(R.color.c_999999))

        // 根据 novel_show 设定是否显示小说概览
        if ("1" == intent.getStringExtra("novel_show")) {
            ll_novel.visibility = View.VISIBLE
        } else {
            ll_novel.visibility = View.GONE
        }
    }

    /**
     * The order matters. The title feature must be requested before setContentView. Intent data is
     * read before initViews sets the title, and views must be found before initViews and
     * initListener use them. The presenter gets its view before the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talk_list_para)

        initData()
        findViews()
        initViews()
        initListener()
        presenter.paragraphView = this
        presenter.getParagraphTalkList()
        statusMargin.setBackgroundColor(resources.getColor(R.color.c_000000))
        // The 500 ms delay lets the layout settle before focus triggers the keyboard and
        // rules-dialog logic.
        if (intent.getBooleanExtra("edit_focus", false)) {
            editText?.postDelayed({ editText?.requestFocus() }, 500)
        }
        // Registration is matched by the unregister in onDestroy; EventBus calls onEventMainThread
        // on the main thread by method name.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any RefreshEvent reloads the newest page, unless a load is already running.
     */
    fun onEventMainThread(event: RefreshEvent?) {
        onRefresh()
    }

    override fun onPause() {
        hideSoftKeyboard()
        super.onPause()
    }

    fun hideAllKeyboard() {
        faceRelativeLayout!!.hideFaceChooser()
        hideSoftKeyboard()
    }

    /**
     * Closing the face chooser after showing the keyboard keeps only one input panel open.
     */
    fun showshowSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
        faceRelativeLayout!!.hideFaceChooser()
    }

    fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Skips the call when the input method is not active for this EditText.
        if (editText != null && imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
        }
    }

    override fun getNovelId(): String {
        return novelId
    }

    override fun getOrderNum(): String {
        return orderNum
    }

    override fun getType(): String {
        return type
    }

    override fun getTalkList(): ArrayList<Comment> {
        return list
    }

    /**
     * Gives the addTime of the last, oldest loaded comment as the paging cursor, or 0 when the
     * list is empty.
     */
    override fun getLastTime(): Long {
        return if (list!!.size != 0) {
            list!![list!!.size - 1]!!.addTime
        } else {
            0
        }
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    /**
     * `isRefresh` stays true until stopLoadMore or stopRefresh resets it, so repeated pulls during
     * a load are ignored.
     */
    override fun onLoadMore() {
        if (!isRefresh) {
            isRefresh = true
            type = "next"
            presenter.getParagraphTalkList()
        }
    }

    /**
     * Sets type to "new" so the presenter, which reads it through getType, asks for the newest
     * page.
     */
    override fun onRefresh() {
        if (!isRefresh) {
            isRefresh = true
            type = "new"
            presenter.getParagraphTalkList()
        }
    }

    override fun setNovelInfo(commentDetailObject: NovelInfo) {
        ImageLoader.displayImage(ivNovelCover, commentDetailObject.pic, R.drawable.common_image_not_loaded_30_40);
        tvNovelName.setText(commentDetailObject.novelName)
        tvAuthorName.setText(commentDetailObject.author)
        tvClickNum.setText(TextUtil.formatReadCount(commentDetailObject.readNum))
        rlNovelInfo.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View?) {
                PushRouter.dispatch(this@ParaTalkListActivity, commentDetailObject.novelSchema);
            }
        })
    }

    /**
     * Keeps talkNum in sync with the shown count, so a later local post increments the right base;
     * zero hides the number.
     */
    override fun setTalkNum(num: Int) {
        talkNum = num
        if (num != 0) {
            tvTalkNum.setText("本章讨论区（$num）")
        } else {
            tvTalkNum.setText("本章讨论区")
        }
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun stopLoadMore() {
        this.listView.refreshDrawableState()
        isRefresh = false
        listView.stopLoadMore()
    }

    override fun stopRefresh() {
        isRefresh = false
        listView.stopRefresh(true)
    }

    override fun showSoft() {

    }
}
