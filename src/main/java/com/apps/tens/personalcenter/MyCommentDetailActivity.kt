/*
 * Shows one book comment with its threaded replies, and lets a signed-in user reply to the comment
 * or to a single reply. refreshData fetches the comment and its first page of replies and replaces
 * commentDetailObject, then redraws the header view and the adapter; loadMoreData appends later
 * pages onto the same object. The input box keeps per-target drafts in cachedTexts, with
 * currentCommentId and replyPosition naming the current reply target. The face panel, the soft
 * keyboard and the isShowKeyBord flag are kept in step by the focus, touch and scroll handlers.
 * initParam must run before initUI, and initUI before the first refresh, because the header views
 * and the adapter are only created there.
 */
package com.apps.tens.personalcenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.account.AccountManager
import com.apps.tens.bean.RefreshCommentsEvent
import com.apps.tens.common.ConfigStore
import com.apps.tens.common.CommunityNormDialog
import com.apps.tens.common.CommunityNormUtil
import com.apps.tens.common.OnNoRepeatClickListener
import platform.http.handler.StrictJsonHandler
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.ainannt.ConnInfoClient
import com.apps.tens.common.share.ShareLauncher
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.CommentLikeUtil
import com.apps.tens.common.utils.SoftKeyboardStateHelper
import com.apps.tens.common.utils.TextUtil
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.utils.bindView
import com.apps.tens.common.widget.roundedimageview.CircleImageView
import com.apps.tens.personalcenter.adapter.CommentDetailAdapter
import com.apps.tens.personalcenter.ntafff.CommentDetail
import com.apps.tens.reward.nfana.ShowToastInfo
import com.apps.tens.widget.face.FaceRelativeLayout
import com.limxing.xlistview.view.XListView
import de.greenrobot.event.EventBus
import platform.face.TextFormatter
import platform.http.handler.JsonObjectHandler
import java.util.HashMap

class MyCommentDetailActivity  : BaseActivity(), XListView.IXListViewListener {
    lateinit var tvMineVip: TextView
    lateinit var tvLvLevel: TextView
    lateinit var ivTop: ImageView
    private var pubButton: Button? = null
    lateinit var userNameTextView: TextView
    lateinit var commentsTextView: TextView
    lateinit var tvCommentNum: TextView
    lateinit var likeButton: TextView
    /**
     * Set and cleared only by the SoftKeyboardStateHelper listener in initUI; the touch, scroll
     * and item-click handlers read it to decide whether the input is active.
     */
    private var isShowKeyBord: Boolean = false

    var vy: Int = 0

    lateinit var ratingBar: RatingBar

    lateinit var ivNovelCover: ImageView


    lateinit var userAvatarImageView: CircleImageView
    lateinit var timeTextView: TextView
    lateinit var reward: TextView

    private lateinit var adapter: CommentDetailAdapter
    lateinit var rlNovelInfo: RelativeLayout
    lateinit var tvNovelName: TextView
    lateinit var ivIsEssence: ImageView
    lateinit var rlNoComment: RelativeLayout

    lateinit var tvAuthorName: TextView
    lateinit var tvClickNum: TextView

    /**
     * Holds the comment, its reply list, the novel info and the share data. refreshData replaces
     * it as a whole, while loadMoreData and the like callback change it in place.
     */
    private var commentDetailObject = CommentDetail()

    /**
     * Unsent drafts, keyed by commentId + "_" + reply id. A draft for the parent comment itself
     * uses an empty reply id, so for comment "42" the key is "42_".
     */
    var cachedTexts: HashMap<String, String> = hashMapOf()

    /**
     * Id of the reply being answered. An empty string means the reply goes to the parent comment.
     */
    var currentCommentId: String = ""


    private var commentId: String = ""
    /**
     * Index into replyList of the reply being answered, or -1 when the parent comment is the
     * target. pubTalk sends parent_reply_cid only when this is not -1.
     */
    private var replyPosition: Int = -1

    private val editText: EditText by bindView(R.id.ed_dis_detail)

    private val listview: XListView by bindView(R.id.lv_comment)

    private val ibBack: ImageButton by bindView(R.id.common_title_bar_left_button)

    private val mFaceRelativeLayout: FaceRelativeLayout by bindView(R.id.FaceRelativeLayout)

    val rightBtn: ImageButton by bindView(R.id.common_title_bar_right_button)


    /**
     * The "commentId" extra is required: the !! throws if the intent lacks it, and every request
     * and draft key depends on it.
     */
    private fun initParam() {
        if (intent != null) {
            commentId = intent.getStringExtra("commentId")!!
        }
    }


    /**
     * Focus gain is a gate. Guests are routed to the guest popup. Logged-in users get the keyboard
     * at once if the community norms were already shown; otherwise the norm dialog comes first.
     * Users who are not logged in lose focus and are sent to login. Any focus loss hides the
     * keyboard.
     */
    private fun onEditFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (AccountManager.getInstance().isGuest()) {
                PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
            } else {
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (CommunityNormUtil.haveShown()) {
                        this.showshowSoftKeyboard()

                    } else {
                        // Cancelling the dialog drops focus so the keyboard is not left pending.
                        // Confirming opens the keyboard after 100 ms, which lets the dialog
                        // dismiss first.
                        CommunityNormUtil.showDialog(this, object : CommunityNormDialog.OnCancelListener {
                            override fun onCancel() {
                                editText.clearFocus()
                            }
                        }, object : CommunityNormDialog.OnConfirmListener {
                            override fun onConfirm() {
                                Handler().postDelayed(Runnable {
                                    showshowSoftKeyboard()
                                }, 100)
                            }
                        })
                    }

                } else {
                    editText.clearFocus()
                    AccountManager.getInstance().openLogin(this)
                }
            }
        } else {
            hideSoftKeyboard()
        }
    }


    /**
     * Tapping the list while typing closes the input. The draft is stored under the current
     * target, and the box is reset to reply to the parent comment. Returning false lets the list
     * still scroll and deliver item clicks.
     */
    private fun onListTouch(v: View?, event: MotionEvent?): Boolean {

        if (event!!.action == MotionEvent.ACTION_DOWN) {

            if (mFaceRelativeLayout.isFaceChooserShowing() || isShowKeyBord) {
                //收起面板
                hideAllKeyboard()
                // This must be saved before currentCommentId is cleared on the next line;
                // otherwise the draft would be filed under the parent-comment key.
                cachedTexts[commentId + "_" + currentCommentId] = editText.text.toString()
                currentCommentId = ""
                editText.setText("")
                editText.hint = "回复此评论"
            }
        }
        return false
    }

    /**
     * Caps the whole field at 500 characters. Null keeps the input as typed, a cut-down string
     * keeps only what fits, and "" rejects it. Example: with 490 characters present and 20 pasted,
     * the toast shows and only the first 10 pasted characters are kept.
     */
    private fun filterInput(source: CharSequence?, start: Int, end: Int,dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var limitNum = 500
        if (dest.toString().length <= limitNum) {
            if (dest.toString().length + source!!.length > limitNum) {
                ToastUtil.showToast("不得超过" + limitNum.toString() + "字~")
                return source.toString().substring(0,limitNum - dest.toString().length)
            } else {
                return null
            }
        } else {
            ToastUtil.showToast("不得超过" + limitNum.toString() + "字~")
            return ""
        }
    }

    private fun onShareClick(title: String, content: String, schema: String, imageUrl: String, view: View) {
        ShareLauncher.getInstance().share(this, title, content, schema, imageUrl)
    }

    /**
     * Pages by cursor: the id of the last loaded reply goes out as last_reply_id, and an empty
     * list sends no cursor. Replies that come back are appended. An empty page turns pull-to-load
     * off, and stopLoadMore always ends the spinner.
     */
    private fun loadMoreData() {
        val params = HashMap<String, String>()
        params["comment_id"] = commentId

        if (commentDetailObject.replyList.size > 0) {
            params["last_reply_id"] = commentDetailObject.replyList.last().id
        }

        ConnInfoClient("/comment/reply_comment_list").get(params, object : StrictJsonHandler<CommentDetail>() {
            public override fun onSuccess(data: CommentDetail) {

                if (data.replyList != null && data.replyList!!.size > 0) {
                    commentDetailObject.replyList.addAll(data.replyList!!)
                    adapter.notifyDataSetChanged()
                    listview.setPullLoadEnable(true)
                } else {
                    listview.setPullLoadEnable(false)
                }
            }

            public override fun onFinish() {
                super.onFinish()
                listview.stopLoadMore()
            }
        })
    }

    /**
     * Posts a reply to the parent comment, or to one reply when a reply target is set. Empty text
     * is ignored. Without commentId, a novel id and an author id on the parent, posting is refused
     * with a toast.
     */
    private fun pubTalk() {
        if (AccountManager.getInstance().isGuest()) {
            PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
        } else {
            var txt = editText.text.toString()
            if (TextUtils.isEmpty(txt)) {
                return
            }
            if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(commentDetailObject.parentComment.novelId) || TextUtils.isEmpty(commentDetailObject.parentComment.userId)) {
                hideAllKeyboard()
                ToastUtil.showToast("當前暫時不支持發表評論")
                return
            } else {

                val params = HashMap<String, String>()
                params["parent_cid"] = commentId
                params["novel_id"] = commentDetailObject.parentComment.novelId
                params["reply_userid"] = commentDetailObject.parentComment.userId
                params["content"] = txt
                if (replyPosition != -1 && !TextUtils.isEmpty(currentCommentId)) {
                    params["parent_reply_cid"] = currentCommentId
                }
                // The button stays disabled until onFinish, so repeated taps cannot send the same
                // post twice while a request is in flight.
                pubButton!!.isClickable = false
                // This captures the target at send time. The success callback can then drop the
                // right draft even if the user picks another reply before the server answers.
                var currentCommId = currentCommentId
                ConnInfoClient("/Comment/add").postForm(params, object : JsonObjectHandler<ShowToastInfo>() {
                    public override fun onSuccess(result: ShowToastInfo?) {
                        listview.setPullLoadEnable(true)
                        if (!TextUtils.isEmpty(result!!.showToast)) {
                            ToastUtil.showToast(result!!.showToast)
                        }

                        // After a post, everything reloads from the first page instead of
                        // inserting the new reply locally. The input goes back to the
                        // parent-comment target, and the list scrolls to the top after 100 ms so
                        // the reloaded rows are in place first.
                        refreshData()
                        replyPosition = -1
                        hideAllKeyboard()
                        editText.clearFocus()
                        editText.setText("")
                        editText.hint = "回复此评论"
                        Handler().postDelayed(Runnable { listview.setSelection(0) }, 100)
                        cachedTexts.remove(commentId + "_" + currentCommId)
                    }

                    public override fun onFinish() {
                        super.onFinish()
                        pubButton!!.isClickable = true
                    }
                })
            }
        }
    }

    /**
     * Copies parentComment and novelInfo into the header views built in initUI, so it must not run
     * before initUI. It runs after each refresh and after a like.
     */
    private fun refreshHeadData() {

        ImageLoader.displayImage(userAvatarImageView, commentDetailObject.parentComment.headImgUrl, R.drawable.default_user_head_view)
        userAvatarImageView.setOnClickListener {
            PushRouter.dispatch(this, commentDetailObject.parentComment.userSchema)
        }

        // A pinned comment shows only the top marker and hides the essence marker even when
        // isEssence is set. The essence marker shows only when the comment is not pinned.
        if (commentDetailObject.parentComment.isTop == 1) {
            ivTop.visibility = View.VISIBLE
            ivIsEssence.visibility = View.GONE
        } else {
            ivTop.visibility = View.GONE
            if (commentDetailObject.parentComment.isEssence > 0) {
                ivIsEssence.visibility = View.VISIBLE
            } else {
                ivIsEssence.visibility = View.GONE
            }
        }

        userNameTextView.text = commentDetailObject.parentComment.userName

        ratingBar.rating = commentDetailObject.parentComment.score.toFloat()

        commentsTextView.text = commentDetailObject.parentComment.content

        timeTextView.text = commentDetailObject.parentComment.timeStr

        likeButton.text = commentDetailObject.parentComment.zanNum.toString()

        if (commentDetailObject.parentComment.lvLevel > 0) {
            tvLvLevel.text = String.format("Lv.%d", commentDetailObject.parentComment.lvLevel)
            tvLvLevel.visibility = View.VISIBLE
        } else {
            tvLvLevel.text = ""
            tvLvLevel.visibility = View.GONE
        }

        if (commentDetailObject.parentComment.zan == 1) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0)

        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0)
        }

        // A positive userLevel shows the VIP label and gives the avatar a 3-pixel border;
        // otherwise the border width goes back to 0.
        if (commentDetailObject.parentComment.userLevel > 0) {
            tvMineVip.visibility = View.VISIBLE
            tvMineVip.text = "VIP" + commentDetailObject.parentComment.userLevel

            userAvatarImageView.setBorderColor(resources.getColor(R.color.c_ffc821))
            userAvatarImageView.setBorderWidth(3)
        } else {
            tvMineVip.visibility = View.GONE
            userAvatarImageView.setBorderWidth(0)
        }

        // A rewarded comment shows the reward text where the rating was. INVISIBLE keeps the
        // rating's space in the layout, so the row does not shift.
        if (commentDetailObject.parentComment.reward > 0) {
            ratingBar.visibility = View.INVISIBLE
            reward.visibility = View.VISIBLE
            reward.text = "打赏" + commentDetailObject.parentComment.reward + "书豆"
        } else {
            ratingBar.visibility = View.VISIBLE
            reward.visibility = View.INVISIBLE
        }

        if (commentDetailObject.parentComment.replyNum > 0) {
            tvCommentNum.text = commentDetailObject.parentComment.replyNum.toString()
        } else {
            tvCommentNum.text = ""
        }
        // The empty-state view depends on the replies in commentDetailObject at the time this
        // runs.
        if (commentDetailObject.replyList.size == 0) {
            rlNoComment.visibility = View.VISIBLE
        } else {
            rlNoComment.visibility = View.GONE
        }
        // The novel panel is shown only when the launching intent passes "1" as novel_show; any
        // other value or a missing extra hides it.
        if ("1" == intent.getStringExtra("novel_show")) {
            ImageLoader.displayImage(ivNovelCover, commentDetailObject.novelInfo.pic, R.drawable.common_image_not_loaded_30_40)
            tvNovelName.text = commentDetailObject.novelInfo.novelName
            tvAuthorName.text = commentDetailObject.novelInfo.author
            tvClickNum.text = TextUtil.formatReadCount(commentDetailObject.novelInfo.readNum)
            rlNovelInfo.visibility = View.VISIBLE
        } else {
            rlNovelInfo.visibility = View.GONE
        }


    }


    /**
     * Positions 0 and 1 are skipped, and replies are indexed at position minus 2; for example,
     * position 5 opens replyList[3]. Replies with role 2 and the user's own replies cannot be
     * answered.
     */
    private fun onReplyItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (position != 1 && position != 0) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().openLogin(this)
                return
            } else {
                if (commentDetailObject.replyList[position - 2].role != 2 && AccountManager.getInstance().getUid() != commentDetailObject.replyList[position - 2].userId) {
                    // While the keyboard is up, the draft for the old target is stored before
                    // switching. The new target's draft is then loaded, with the cursor placed at
                    // its end.
                    if (isShowKeyBord) {
                        //记录一下原句
                        cachedTexts[commentId + "_" + currentCommentId] = editText.getText().toString();

                    }
                    editText.requestFocus()
                    currentCommentId = commentDetailObject.replyList[position - 2].id
                    editText.setText(TextFormatter.getInstance().format(this@MyCommentDetailActivity, cachedTexts[commentId + "_" + currentCommentId] ?: ""))
                    editText.setSelection(editText.text.toString().length)
                    editText.hint = "回复" + commentDetailObject.replyList[position - 2].userName
                    replyPosition = position - 2

                }
            }
        }
    }


    /**
     * Builds the list, the input box and the header view, and wires every listener. The header
     * fields are lateinit and only assigned here, so refreshHeadData depends on this having run.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initUI() {

        (findViewById<View>(R.id.common_title_bar_title_text_view) as TextView).text = "书评详情"

        ibBack.setOnClickListener {
            hideSoftKeyboard()
            finish()
        }


        // This activity is the XListView listener, so pulling down calls onRefresh and pulling up
        // calls onLoadMore.
        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(true)
        listview.setXListViewListener(this)
        adapter = CommentDetailAdapter(this)
        adapter.commentId = commentId
        listview.setAdapter(adapter)

        // Any change of scroll state while the keyboard is up clears focus, and the focus handler
        // then hides the keyboard.
        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                if (isShowKeyBord) {
                    editText.clearFocus()
                }
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }

        })

        listview.setOnItemClickListener { parent, view, position, id -> onReplyItemClick(parent, view, position, id) }

        listview.setOnTouchListener { v, event ->
            onListTouch(v, event)
        }


        editText.hint = "回复此评论"
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter { source, start, end, dest, dstart, dend ->  filterInput(source, start, end, dest, dstart, dend)
        }
        editText.setFilters(filters)
        // This listener on the root layout is the only place isShowKeyBord changes. A hidden
        // keyboard also clears focus, so the focus handler and the field stay in step.
        SoftKeyboardStateHelper(findViewById<View>(R.id.ll_root)).addStateListener(object : SoftKeyboardStateHelper.OnKeyboardStateListener {
            override fun onKeyboardHidden() {
                editText.clearFocus()
                isShowKeyBord = false

            }

            override fun onKeyboardShown(keyboardHeight: Int) {

                isShowKeyBord = true
            }

        })


        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onEditFocusChange(v, hasFocus)

        }




        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // keep working after onEditTouch runs.
        editText.setOnTouchListener(View.OnTouchListener { v, event ->
            onEditTouch(v, event)
            false
        })

        //加头部View
        var view = LayoutInflater.from(this).inflate(R.layout.view_comment_detail_head, null, false)

        userAvatarImageView = view.findViewById(R.id.comments_item_user_avatar_image_view)
        ivIsEssence = view.findViewById(R.id.iv_is_essence)
        ivTop = view.findViewById(R.id.iv_top)
        userNameTextView = view.findViewById<View>(R.id.comments_item_user_name_text_view) as TextView
        tvMineVip = view.findViewById(R.id.iv_mine_vip)
        ratingBar = view.findViewById(R.id.comments_item_rating_bar)
        commentsTextView = view.findViewById(R.id.comments_item_comments_text_view)
        timeTextView = view.findViewById(R.id.comments_item_time_text_view)
        likeButton = view.findViewById(R.id.comments_item_like_button)
        tvCommentNum = view.findViewById(R.id.tv_comment_num)
        tvLvLevel = view.findViewById(R.id.tv_lv_level)
        reward = view.findViewById(R.id.tv_reward)
        rlNoComment = view.findViewById(R.id.rl_no_comment)


        ivNovelCover = view.findViewById(R.id.iv_novel_cover)
        tvNovelName = view.findViewById(R.id.tv_novel_name)
        tvAuthorName = view.findViewById(R.id.tv_author_name)
        tvClickNum  = view.findViewById(R.id.tv_click_num)

        rlNovelInfo = view.findViewById(R.id.ll_novel_info)
        // OnNoRepeatClickListener guards the jump to the novel page against repeated taps.
        rlNovelInfo.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                PushRouter.dispatch(this@MyCommentDetailActivity, commentDetailObject.novelInfo.novelSchema)
            }
        })

        // After the like call succeeds, the like state and count are updated locally and the
        // header is redrawn without a refetch. For example, zanNum 7 shows as 8.
        likeButton.setOnClickListener {
            CommentLikeUtil.likeComment(commentId, likeButton, "1") {
                commentDetailObject.parentComment.zan = 1
                commentDetailObject.parentComment.zanNum++
                refreshHeadData()
            }
        }

        // The header is added after setAdapter. It shifts reply rows down, which is why
        // onReplyItemClick subtracts 2.
        listview.addHeaderView(view)

        // When the face panel asks for the keyboard to close, guests are also sent to the guest
        // popup.
        mFaceRelativeLayout.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener {
            override fun onHideSoftKeyboard() {
                hideSoftKeyboard()
                if (AccountManager.getInstance().isGuest()) {
                    PushRouter.dispatch(this@MyCommentDetailActivity, ConfigStore.getInstance().getGuestPop().comment)
                }
            }

            override fun onFaceInserted(string: SpannableString) {

            }

        })


        pubButton = findViewById(R.id.bt_dis_detail_pub)
        pubButton!!.setOnClickListener {
            pubTalk()
        }


    }

    /**
     * On a tap, guests get the popup. Logged-in users get focus. If neither the face panel nor the
     * keyboard was open and the target is the parent comment, the parent-comment draft is restored
     * first. The cursor is placed after 200 ms, so it lands after the restored text has been laid
     * out.
     */
    private fun onEditTouch(v: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            if (AccountManager.getInstance().isGuest()) {
                PushRouter.dispatch(this, ConfigStore.getInstance().getGuestPop().comment)
                return false
            } else {
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (!mFaceRelativeLayout.isFaceChooserShowing() && !isShowKeyBord) {
                        //推出表情面板后输入框显示该评论原句
                        if (currentCommentId == "") {

                            editText.setText(TextFormatter.getInstance().format(this@MyCommentDetailActivity, cachedTexts[commentId + "_" + currentCommentId] ?: ""))

                            //延迟设置光标位置
                            Handler().postDelayed(Runnable {
                                editText.setSelection(editText.text.toString().length)
                            }, 200)

                            editText.hint = "回复此评论"
                            replyPosition = -1
                        }
                    }
                    editText.requestFocus()

                } else {
                    // Users who are not logged in are sent to login and the field is not focused.
                    AccountManager.getInstance().openLogin(this)
                }

            }

        }
        return false
    }

    //隐藏软键盘
    fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (editText != null) {
            // isActive limits this to the case where the input method is serving this field, so a
            // keyboard owned by another view is left alone.
            if (imm.isActive(editText)) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)
            }
        }
    }

    //显示软键盘并收起表情面板
    fun showshowSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (editText != null) {
            // SHOW_FORCED opens the keyboard even though the focus change was not a direct tap.
            // The face panel is hidden so the two never show together.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
        mFaceRelativeLayout.hideFaceChooser()
    }

    //  隐藏全部
    fun hideAllKeyboard() {
        mFaceRelativeLayout.hideFaceChooser()
        hideSoftKeyboard()
    }

    /**
     * Shows the share button. Note the reordering: refreshData passes (title, desc, pic, url), and
     * the click hands them to onShareClick as title, content, schema (the url) and imageUrl (the
     * pic).
     */
    fun setRightBtn(title: String, content: String, imageUrl: String, schema: String) {
        rightBtn.setImageResource(R.drawable.reward_share)
        rightBtn.visibility = View.VISIBLE
        rightBtn.setOnClickListener { view -> onShareClick(title, content, schema, imageUrl, view) }
    }


    /**
     * Order matters: initParam sets commentId before the adapter copies it, and initUI builds the
     * header before onRefresh fills it. The EventBus registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_comment_detail)
        initParam()
        initUI()
        onRefresh()
        EventBus.getDefault().register(this)
        vy++

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Called by EventBus on the main thread when a RefreshCommentsEvent is posted; it reloads the
     * whole comment.
     */
    fun onEventMainThread(event: RefreshCommentsEvent?) {
        onRefresh()
    }

    /**
     * Closes the keyboard when the screen loses the foreground so it does not stay over the next
     * screen.
     */
    public override fun onPause() {
        hideSoftKeyboard()
        super.onPause()
    }

    public override fun onLoadMore() {
        loadMoreData()
    }

    public override fun onRefresh() {
        refreshData()
    }

    /**
     * Fetches from the same endpoint as loadMoreData but with no cursor, so the first page
     * replaces all loaded replies. It turns pull-to-load back on, and stopRefresh always ends the
     * spinner, even on failure.
     */
    private fun refreshData() {
        val params = HashMap<String, String>()
        params["comment_id"] = commentId

        ConnInfoClient("/comment/reply_comment_list").get(params, object : StrictJsonHandler<CommentDetail>() {
            public override fun onSuccess(data: CommentDetail) {
                commentDetailObject = data
                listview.setPullLoadEnable(true)
                refreshHeadData()
                adapter.setItems(commentDetailObject.replyList)
                adapter.notifyDataSetChanged()
                // The share button is set up only when the response carries share data; without
                // it, the button stays as it was.
                if (data.share != null) {
                    setRightBtn(data.share.title, data.share.desc, data.share.pic, data.share.url)
                }
            }

            public override fun onFinish() {
                super.onFinish()
                listview.stopRefresh(true)
            }
        })
    }


}
