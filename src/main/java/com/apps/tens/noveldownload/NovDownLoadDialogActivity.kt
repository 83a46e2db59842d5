/*
 * Shows a bottom panel for picking how many chapters of a novel to download, quotes the price, and
 * then either starts the download or sends the user to recharge. The activity reads the novel id,
 * order number, current chapter and novel name from intent extras, attaches itself as the view of
 * NovelDownLoadPresenter and asks it for init data. Results come back through NovelDownLoadView
 * callbacks: setInitBean fills the presets and VIP info, and showChargingInfo fills the price
 * after each refreshCount. The chapter count is held in downLoadNum, which the preset buttons, the
 * custom field and the plus/minus buttons all write, and which the presenter reads back through
 * getDownloadNum. EventBus events for user info and payment results trigger reloads while the
 * activity is registered.
 */
package com.apps.tens.noveldownload

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.WebShellActivity
import com.apps.tens.account.AccountManager
import com.apps.tens.fihat.user.UserInfoWrapper
import com.apps.tens.common.UrlConstants
import com.apps.tens.common.gaannag.PayResult
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.DialogUtils
import com.apps.tens.common.utils.bindView
import com.apps.tens.noveldownload.bean.NovelDownLoadCountBean
import com.apps.tens.noveldownload.bean.NovelDownLoadInitBean
import com.apps.tens.noveldownload.presenter.NovelDownLoadPresenter
import com.apps.tens.noveldownload.viewinterface.NovelDownLoadView
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

class NovDownLoadDialogActivity : BaseActivity(), NovelDownLoadView {

    /**
     * Set by setInitBean. Most handlers dereference it with !!, so they assume init data has
     * arrived before the user taps a preset, plus, or the rules link.
     */
    private var novelInitBean: NovelDownLoadInitBean? = null
    /**
     * Chapter count sent for pricing and download. Zero means nothing is selected, and showCount
     * dims the confirm button for it.
     */
    private var downLoadNum = 0
    // 计算后的结果
    private var novelCountBean: NovelDownLoadCountBean? = null
    // 是否计算中
    private var jisuanIng = false
    // 为true时确定按钮不响应
    private var initStatus = false
    // 小说名称
    private val tvNovelName: TextView by bindView(R.id.tv_novel_name)
    // 关闭
    private val ivClose: ImageView by bindView(R.id.iv_close)
    // 自定义区域
    private val llCustom: LinearLayout by bindView(R.id.ll_custom)
    // 减号
    private val flJian: FrameLayout by bindView(R.id.fl_jian)
    // 自定义范围
    private val rlCustom: RelativeLayout by bindView(R.id.rl_custom)
    // 自定义输入框
    private val etCustom: EditText by bindView(R.id.et_custom)
    // 加号
    private val flJia: FrameLayout by bindView(R.id.fl_jia)
    // 左边区域文字
    private val tvDownLoadLeft: TextView by bindView(R.id.tv_download_left)
    // 右边区域文字
    private val tvDownLoadRight: TextView by bindView(R.id.tv_download_right)
    // vip等级区域
    private val llVip: LinearLayout by bindView(R.id.ll_vip)
    // vip0
    private val tvVip0: TextView by bindView(R.id.tv_VIP0)
    // vip
    private val tvMineVip: TextView by bindView(R.id.iv_mine_vip)
    // 文字描述
    private val tvVipDes: TextView by bindView(R.id.tv_vip_des)
    // 阅读到第几章
    private val tvCurrentChapter: TextView by bindView(R.id.tv_current_chapter)
    // 计算区域
    private val llJisuan: LinearLayout by bindView(R.id.ll_jisuan)
    // 计算总章节数
    private val tvTotalChapter: TextView by bindView(R.id.tv_total_chapter)
    // 下载规则
    private val tvGuize: TextView by bindView(R.id.tv_guize)
    // 确定button
    private val tvConfirm: TextView by bindView(R.id.tv_confirm)
    // 计算后的金额区域
    private val llJisuanPay: LinearLayout by bindView(R.id.ll_jisuan_pay)
    // 计算后的金币
    private val tvPay: TextView by bindView(R.id.tv_pay)
    // 原价
    private val tvOriginalPay: TextView by bindView(R.id.original_pay)
    // 账户余额
    private val tvMyAsset: TextView by bindView(R.id.tv_my_asset)
    // 初始化情况
    private val llInit: LinearLayout by bindView(R.id.ll_init)
    // 最顶层的布局
    private val rlRoot: RelativeLayout by bindView(R.id.rl_root)
    // 最底层的布局
    private val llRoot: LinearLayout by bindView(R.id.ll_root)
    // 小说id
    private var novelId = ""
    // 订单
    private var orderNum = ""
    // 当前的章节
    private var currentChapterName: String = ""
    // 小说的名字
    private var novelName: String = ""
    /**
     * One presenter per activity instance; onCreate attaches this activity to it as the view.
     */
    private var presenter: NovelDownLoadPresenter = NovelDownLoadPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_download_dialog)
        setSwipeBackEnabled(false)
        // Must run before initListeners, which copies novelName and currentChapterName into the
        // title views.
        readIntentExtras()
        initListeners()
        // The view is attached before loadInitData so that the presenter's callbacks have a
        // target.
        presenter.attachView(this)
        presenter.loadInitData()
        EventBus.getDefault().register(this)

        // The 200 ms delay gives llRoot time to be laid out, so showPanel reads a nonzero height
        // when it computes the slide distance.
        llRoot.postDelayed({ showPanel() }, 200.toLong())
        MobclickAgent.onEvent(this, "DOWNLOAD_FUNCTION")
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Pairs with the register call in onCreate so that no events are delivered after
        // destruction.
        EventBus.getDefault().unregister(this)
    }


    /**
     * hidePanel animates for 200 ms, so finish waits the same 200 ms.
     * overridePendingTransition(0,0) suppresses the system exit animation, leaving the slide as
     * the only visible transition.
     */
    private fun closeDialog() {
        hideKeyboard()
        hidePanel()
        etCustom.postDelayed({
            finish()
            overridePendingTransition(0,0)
        }, 200)
    }

    /**
     * Moves the panel from just below the screen up to where its bottom edge meets the screen
     * bottom. For example, with a 1920 px display and a 600 px panel, y animates from 1920 to
     * 1320.
     */
    private fun showPanel() {
        val dm = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val drawHeight = dm.height
        val show = drawHeight - llRoot.height
        createDropAnimator(llRoot, drawHeight, show).start()
    }

    /**
     * Reverse of showPanel: y goes from the resting position (display height minus panel height)
     * down to the display height, which puts the panel off screen.
     */
    private fun hidePanel() {
        val dm = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val drawHeight = dm.height
        val hide = drawHeight - llRoot.height
        createDropAnimator(llRoot, hide, drawHeight).start()
    }

    /**
     * Animates integers over 200 ms and writes each frame's value into the view's y coordinate
     * inside its parent.
     */
    private fun createDropAnimator(v: View, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            v.y = Integer.valueOf(value).toFloat()
        }
        return animator
    }

    // 显示计算结果
    private fun showCount() {
        // Called only from showChargingInfo, right after novelCountBean is assigned, so the !!
        // dereferences hold there.
        tvTotalChapter.text = novelCountBean!!.downloadParagraphText
        tvPay.text = novelCountBean!!.discountCntCost
        tvOriginalPay.text = novelCountBean!!.originCntCost
        tvMyAsset.text = novelCountBean!!.remainingSumText

        // A showPay of 1 switches the label to recharge, and the confirm click handler then routes
        // to the charge page instead of downloading.
        if (novelCountBean!!.showPay == 1) {
            tvConfirm.text = "充值"
        } else {
            tvConfirm.text = "下载"
        }
        // Only the background reflects a zero count; the faded colour matches the one used while
        // confirm is blocked.
        if (downLoadNum == 0) {
            tvConfirm.setBackgroundResource(R.color.t_66ef3a3a)
        } else {
            tvConfirm.setBackgroundResource(R.color.c_ef3a3a)
        }
    }

    // 展示从initbean中获取的数据
    private fun showInitData() {
        // 设置默认的数字
        etCustom.setText(novelInitBean!!.defaultDownloadNum.toString())

        // The first preset fills the left button and becomes the default downLoadNum; the second,
        // if present, fills the right button. For example, [20, 50] gives "下载20章" and "下载50章" with
        // downLoadNum 20. A null or empty list hides both buttons and sets the count to 0.
        if (novelInitBean!!.downloadTypeList != null) {
            if (novelInitBean!!.downloadTypeList.size > 0) {
                if (novelInitBean!!.downloadTypeList.size > 0) {
                    if (novelInitBean!!.downloadTypeList[0] != null) {
                        tvDownLoadLeft.visibility = View.VISIBLE
                        tvDownLoadLeft.text = "下载" + novelInitBean!!.downloadTypeList[0].toString() + "章"
                        tvDownLoadRight.visibility = View.GONE
                    }
                }
                if (novelInitBean!!.downloadTypeList.size > 1) {
                    if (novelInitBean!!.downloadTypeList[1] != null) {
                        tvDownLoadRight.visibility = View.VISIBLE
                        tvDownLoadRight.text = "下载" + novelInitBean!!.downloadTypeList[1].toString() + "章"
                    }
                }
                if (novelInitBean!!.downloadTypeList[0] != null) {
                    downLoadNum = novelInitBean!!.downloadTypeList[0]
                }
            } else {
                tvDownLoadLeft.visibility = View.GONE
                tvDownLoadRight.visibility = View.GONE
                downLoadNum = 0
            }
        } else {
            tvDownLoadLeft.visibility = View.GONE
            tvDownLoadRight.visibility = View.GONE
            downLoadNum = 0
        }

        // The left preset is marked selected to match downLoadNum defaulting to the first entry.
        tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_select)

        // The level is compared as the string "0". Any other value shows the badge "VIP" plus that
        // level.
        if (novelInitBean!!.userLevel.equals("0")) {
            tvVip0.visibility = View.VISIBLE
            tvMineVip.visibility = View.GONE
        } else {
            tvVip0.visibility = View.GONE
            tvMineVip.visibility = View.VISIBLE
            tvMineVip.text = "VIP" + novelInitBean!!.userLevel
        }
        // discountText is rendered as HTML markup, not shown as plain text.
        tvVipDes.text = Html.fromHtml(novelInitBean!!.discountText)
        tvMyAsset.text = novelInitBean!!.remainingSumText
        // Prices the default selection; the result arrives later in showChargingInfo.
        presenter.refreshCount()
    }

    private fun initListeners() {
        ivClose.setOnClickListener { closeDialog() }
        // This empty listener consumes taps inside the panel so they do not reach rlRoot, whose
        // click closes the dialog. Only taps outside the panel dismiss it.
        llRoot.setOnClickListener { _ ->  }
        rlRoot.setOnClickListener { closeDialog() }

        // Strikes through the original price. Assigning flags replaces any other paint flags on
        // that view.
        tvOriginalPay.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG


        // 弹窗标题
        tvNovelName.text = novelName
        // 阅读到第几章
        tvCurrentChapter.text = currentChapterName


        // 确定按钮
        tvConfirm.setOnClickListener(View.OnClickListener {
            // initStatus is set by dismissDialog and onDownloadStarted and cleared by hideLoading,
            // so confirm is ignored while a calculation or download is in progress.
            if (initStatus) {
                return@OnClickListener
            }
            // Until a price has been received, confirm does nothing.
            if (novelCountBean != null) {
                if (novelCountBean!!.showPay == 1) {
                    PushRouter.dispatch(this, "wandu://charge")

                    // 友盟统计
                    MobclickAgent.onEvent(this, "DOWNLOAD_GOTOPAY")
                } else {
                    presenter.download()
                }
            }
        })


        // Reprices as the user types in the custom field. This is also the path through which the
        // plus and minus buttons update downLoadNum, since they only call setText.
        etCustom.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // jisuanIng is first set in dismissDialog and nothing here resets it, so typed
                // input is acted on only after that callback has run once.
                if (jisuanIng) {
                    if (s.toString().isNotEmpty()) {
                        val num = s.toString().toInt()
                        // Zero is cleared instead of accepted. Clearing re-enters this listener
                        // with empty text, which then sets downLoadNum to 0 and reprices.
                        if (num == 0) {
                            etCustom.setText("")
                            return
                        }

                        // 输入的数字比总数大,重置为总数
                        val chapter = s.toString().toInt()
                        // Input above the chapter total is replaced by the total, which re-enters
                        // the listener and takes the else branch. For example, with a total of
                        // 300, typing 350 shows 300 and sets downLoadNum to 300.
                        if (chapter > novelInitBean!!.paragraphCount) {
                            etCustom.setText(novelInitBean!!.paragraphCount.toString())
                        } else {
                            downLoadNum = s.toString().toInt()
                            // Moves the cursor to the end, because a programmatic setText can
                            // leave it elsewhere.
                            etCustom.setSelection(etCustom.text.toString().length)
                            presenter.refreshCount()
                        }
                    } else {
                        downLoadNum = 0
                        presenter.refreshCount()
                    }
                }
            }
        })


        // 自定义的区域
        rlCustom.setOnClickListener {
            // Syncs downLoadNum from the field, treating empty as 0, then forces the keyboard.
            // requestFocus can also fire the focus listener, which repeats the same refresh.
            if (etCustom.text.toString().isNotEmpty()) {
                downLoadNum = etCustom.text.toString().toInt()
                etCustom.setSelection(etCustom.text.toString().length)
                presenter.refreshCount()
            } else {
                downLoadNum = 0
                presenter.refreshCount()
            }
            // 自动弹起键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED opens the keyboard even when it was not requested by touch.
            imm.showSoftInput(etCustom, InputMethodManager.SHOW_FORCED)
            etCustom.requestFocus()
        }

        // 自定义输入框
        etCustom.setOnClickListener(View.OnClickListener {
            // Same sync-and-keyboard steps as the surrounding area, for a direct tap on the field.
            if (etCustom.text.toString().isNotEmpty()) {
                downLoadNum = etCustom.text.toString().toInt()
                etCustom.setSelection(etCustom.text.toString().length)
                presenter.refreshCount()
            } else {
                downLoadNum = 0
                presenter.refreshCount()
            }
            // 自动弹起键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etCustom, InputMethodManager.SHOW_FORCED)
            etCustom.requestFocus()
        })
        // 左边的下载章节方式
        tvDownLoadLeft.setOnClickListener {
            // Reads index 0 without a bounds check. The button is visible only when the list has a
            // first entry.
            downLoadNum = novelInitBean!!.downloadTypeList[0]
            tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_select)
            tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            llCustom.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            // Dropping focus from the custom field fires its focus listener, which hides the
            // keyboard.
            etCustom.clearFocus()
            presenter.refreshCount()
        }
        // 右边的下载章节方式
        tvDownLoadRight.setOnClickListener {
            // Index 1 is read only from this button, which is made visible only when the list has
            // a second entry.
            downLoadNum = novelInitBean!!.downloadTypeList[1]
            tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_select)
            llCustom.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            etCustom.clearFocus()
            presenter.refreshCount()
        }

        // 自定义范围
        llCustom.setOnClickListener(View.OnClickListener {
            // Focusing the field runs the focus listener, which selects the custom option and
            // reprices.
            etCustom.requestFocus()
        })

        // 加减的区域
        // 减
        flJian.setOnClickListener {

            // Subtracts 10 with a floor of 0; for example, 25 gives 15 and 5 gives 0. Writing 0
            // makes the text watcher clear the field, so the count ends at 0. An empty field is
            // left unchanged.
            if (etCustom.text.toString().isNotEmpty()) {
                val calculate = etCustom.text.toString().toInt() - 10
                val finalResult = if (calculate < 0) 0 else calculate
                etCustom.setText(finalResult.toString())
                llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            }
        }
        // 加
        flJia.setOnClickListener {
            // An empty field counts as 0, so plus gives 10. The result is capped at the chapter
            // total; for example, 295 with a total of 300 gives 300.
            var sum = if (etCustom.text.toString().isNotEmpty()) {
                etCustom.text.toString().toInt() + 10
            } else {
                10
            }

            if (sum > novelInitBean!!.paragraphCount) {
                sum = novelInitBean!!.paragraphCount
            }

            etCustom.setText(sum.toString())
            llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
            tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
        }

        // 获取焦点
        etCustom.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Gaining focus makes the custom entry the active choice: it syncs the count,
                // highlights the custom area and un-highlights both presets.
                if (etCustom.text.toString().isNotEmpty()) {
                    downLoadNum = etCustom.text.toString().toInt()
                    etCustom.setSelection(etCustom.text.toString().length)
                    presenter.refreshCount()
                } else {
                    downLoadNum = 0
                    presenter.refreshCount()
                }


                llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                // 自动弹起键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
            } else {
                // Losing focus, for example when a preset is tapped, closes the keyboard.
                hideKeyboard()
            }
        }

        // 规则的弹窗
        tvGuize.setOnClickListener {
            // showStandardDialog may return null, in which case the tap does nothing. The text
            // comes from the init data.
            val dialog = DialogUtils.showStandardDialog(this)
            if (dialog != null) {
                dialog.setMessage(novelInitBean!!.regulationText)
                dialog.setTitleText("下载规则说明")
                // The button label is passed as HTML font markup so that it renders in red.
                dialog.setPositiveButton("<font color=\"#EF3A3A\">我知道了</font>") {
                    dialog.dismiss()
                }

                dialog.show()
            }
        }

        // vip区域点击跳转
        llVip.setOnClickListener {
            // Opens the VIP page with the user id and session token as query parameters.
            val url = UrlConstants.VIP_URL + "?uid=" + AccountManager.getInstance().getUid() + "&token=" + AccountManager.getInstance().getSessionToken()
            val intent = WebShellActivity.newIntent(this, url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun readIntentExtras() {
        // Every extra is dereferenced with !!, so starting this activity without any of the four
        // throws during onCreate.
        novelId = intent.getStringExtra("novel_id")!!
        orderNum = intent.getStringExtra("order_num")!!
        currentChapterName = intent.getStringExtra("current_chapter_name")!!
        novelName = intent.getStringExtra("novel_name")!!
    }


    /**
     * In this activity the presenter's loading callback closes the dialog.
     */
    override fun showLoading() {
        finish()
    }

    /**
     * Supplies the order number from the intent to the presenter.
     */
    override fun getOrderNum(): String {
        return orderNum
    }

    /**
     * Ends the calculating state: the result figures are shown again, confirm becomes clickable,
     * and initStatus is cleared.
     */
    override fun hideLoading() {
        initStatus = false
        llJisuan.visibility = View.GONE
        llJisuanPay.visibility = View.GONE
        tvTotalChapter.visibility = View.VISIBLE
        tvPay.visibility = View.VISIBLE
        tvOriginalPay.visibility = View.VISIBLE
        tvConfirm.isClickable = true
        tvConfirm.setBackgroundResource(R.color.c_ef3a3a)
    }

    /**
     * The presenter receives the count as a string.
     */
    override fun getDownloadNum(): String {
        return downLoadNum.toString()
    }

    /**
     * Reveals the init-status area so the user sees that loading failed.
     */
    override fun showError() {
        llInit.visibility = View.VISIBLE
    }

    /**
     * Enters the calculating state, showing the calculation areas and blocking confirm. It also
     * turns on jisuanIng, which enables the text watcher.
     */
    override fun dismissDialog() {
        initStatus = true
        llJisuan.visibility = View.VISIBLE
        llJisuanPay.visibility = View.VISIBLE
        tvTotalChapter.visibility = View.GONE
        tvPay.visibility = View.GONE
        tvOriginalPay.visibility = View.GONE
        tvConfirm.isClickable = false
        tvConfirm.setBackgroundResource(R.color.t_66ef3a3a)
        jisuanIng = true
    }

    /**
     * Requires a prior price result, since it dereferences novelCountBean. Setting showPay to 1
     * makes the next confirm tap go to the charge page.
     */
    override fun chargingDoneToPay(asset: String?) {
        novelCountBean!!.showPay = 1
        tvMyAsset.text = asset
        tvConfirm.text = "充值"
    }

    /**
     * Stores the init data and immediately fills the panel from it, which also triggers the first
     * price request.
     */
    override fun setInitBean(novelDownLoadInitBean: NovelDownLoadInitBean?) {
        novelInitBean = novelDownLoadInitBean
        showInitData()
    }

    /**
     * Hands the novel id to the presenter through this getter.
     */
    override fun getToken(): String {
        return novelId
    }

    /**
     * Each refreshCount ends here with the new price, which replaces the previous result.
     */
    override fun showChargingInfo(bean: NovelDownLoadCountBean?) {
        novelCountBean = bean
        showCount()
    }

    /**
     * Shows "---" placeholders and blocks confirm. In this class only hideLoading clears
     * initStatus again.
     */
    override fun onDownloadStarted() {
        initStatus = true
        llJisuan.visibility = View.GONE
        llJisuanPay.visibility = View.GONE
        tvTotalChapter.visibility = View.VISIBLE
        tvPay.visibility = View.VISIBLE
        tvOriginalPay.visibility = View.VISIBLE
        tvTotalChapter.text = "---"
        tvPay.text = "---"
        tvOriginalPay.text = "---"
        tvConfirm.isClickable = false
        tvConfirm.setBackgroundResource(R.color.t_66ef3a3a)
    }

    /**
     * EventBus calls methods with this name on the main thread. A change in user info reloads the
     * init data, for example after the VIP level changes.
     */
    fun onEventMainThread(event: UserInfoWrapper) {
        presenter.loadInitData()
    }

    /**
     * The back key goes through closeDialog so that the panel slides out before the activity
     * finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * After a payment result the price is requested again, so the balance and the button label are
     * refreshed.
     */
    fun onEventMainThread(event: PayResult) {
        presenter.refreshCount()
    }
}
