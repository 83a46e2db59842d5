/*
 * Shows a user profile screen, either the signed-in user's own or another user's when a
 * "personal_id" extra is passed, as a pull-to-refresh XListView with an inflated header holding
 * avatar, name, sex, VIP level, balances and pay-type badges. PersonalPresenter loads the data and
 * calls back into showData, which fills the header and refills the shared content list that the
 * adapter renders. A scroll listener rebuilds the scroll offset from cached row heights and
 * switches the title bar between transparent and white past a fixed distance. On the user's own
 * profile, tapping the avatar goes through the storage permission check, opens a single-image
 * picker and uploads the chosen file through the presenter.
 */
package com.apps.tens.personalcenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.apps.tens.R
import com.apps.tens.WebShellActivity
import com.apps.tens.common.ReportDialogHelper
import com.apps.tens.common.UrlConstants
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.DialogUtils
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.PrefsStore
import com.apps.tens.common.utils.ScreenUtils
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.utils.ViewBinder
import com.apps.tens.common.widget.roundedimageview.CircleImageView
import com.apps.tens.account.AccountManager
import com.apps.tens.personalcenter.adapter.PersonalAdapter
import com.apps.tens.personalcenter.presenter.PersonalPresenter
import com.apps.tens.personalcenter.bean.BackEvent
import com.apps.tens.personalcenter.ntafff.UserCommentPage
import com.apps.tens.personalcenter.viewinterface.PersonalView
import com.limxing.xlistview.view.XListView
import com.umeng.analytics.MobclickAgent
import platform.mediapicker.data.bean.MediaInfo
import platform.mediapicker.data.config.MediaPickerConfig
import platform.mediapicker.fainnnn.MediaPicker
import platform.mediapicker.gan.nfana.MediaType
import de.greenrobot.event.EventBus

class PersonActivity : BaseActivity(), XListView.IXListViewListener, PersonalView, View.OnClickListener {
    /**
     * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
     */
    private val REQUEST_CODE_READ_EXTERNAL_STORAGE = 1001
    private val tv_vip_level by ViewBinder.bindView<TextView>(this, R.id.tv_vip_level)
    private val tv_level by ViewBinder.bindView<TextView>(this, R.id.tv_level)
    private val v_split by ViewBinder.bindView<View>(this, R.id.v_split)
    private val iv_mine_pay by ViewBinder.bindView<ImageView>(this, R.id.iv_mine_pay)
    private val ll_type by ViewBinder.bindView<LinearLayout>(this, R.id.ll_type)

    private lateinit var back: FrameLayout
    private lateinit var setting: ImageView
    private lateinit var ivReport: ImageView
    private lateinit var photo: CircleImageView
    private lateinit var vipTequan: LinearLayout
    private lateinit var goPay: LinearLayout
    private lateinit var sex: ImageView
    private lateinit var username: TextView
    private lateinit var shudou: TextView
    private lateinit var rlGuid: RelativeLayout
    private lateinit var llXinXi: LinearLayout
    private lateinit var listview: XListView
    private lateinit var imBack: ImageView
    private lateinit var margin: View
    private lateinit var top: RelativeLayout
    private lateinit var tvTitle: TextView
    private lateinit var titleBarSeparator: View

    private lateinit var adapter: PersonalAdapter
    /**
     * Latest profile from the presenter; updateUserInfo reads its user field, so showData must
     * assign it first.
     */
    private var personalInfo = UserCommentPage()
    /**
     * The same list instance is handed to the adapter in initViews, so showData clears and refills
     * it in place; assigning a new list here would leave the adapter showing the old one.
     */
    var content = java.util.ArrayList<UserCommentPage.CommentSection>()
    /**
     * Set from the picker result before uploadPhoto is called, because the presenter pulls the
     * path back through getUpdatePhotoUrl.
     */
    private var photoUrlString = ""
    /**
     * Empty means the signed-in user's own profile; set once in onCreate before any view setup
     * reads it.
     */
    private var otherUserId = ""//他人的ID

    private lateinit var presenter: PersonalPresenter
    var photoPath: String? = null

    /**
     * Pull-to-load is turned off in initViews, so this callback has nothing to do.
     */
    override fun onLoadMore() {

    }
    override fun showLoading() {
        showLoading2();
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    /**
     * Stores the profile, redraws the header, then keeps only the content sections whose type is 3
     * before notifying the adapter; a null or empty content leaves the list cleared.
     */
    override fun showData(data: UserCommentPage) {
        personalInfo=data;
        updateUserInfo()
        content?.clear()
        if (data.content!=null&&0!=data.content.size&&data.content!=null) {
            for (i in 0..data.content.size - 1) {
                if (data.content[i].type == 3) {
                    content.add(data.content[i])
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun stopRefresh() {
        listview.stopRefresh(true)
    }

    /**
     * Pull-to-refresh reloads through the presenter; stopRefresh is the callback that ends the
     * spinner.
     */
    override fun onRefresh() {
        presenter.refresh()
        logR()
    }

    override fun getUpdatePhotoUrl(): String {
        return photoUrlString
    }

    /**
     * Refreshes the cached account and reloads the page so the new avatar shows up in the header.
     */
    override fun updateSuccess() {
        ToastUtil.showToast("上传成功")
        AccountManager.getInstance().refreshUserInfo()
        presenter.refresh()
    }

    /**
     * Falls back to the signed-in uid when no other user was passed, so the presenter always gets
     * an id to load.
     */
    override fun getOtherId(): String {
        if(TextUtils.isEmpty(otherUserId)){
            return AccountManager.getInstance().uid
        }else{
            return otherUserId
        }
    }

    /**
     * Only results with request code 102 that carry data are handled, and the result code is not
     * checked; the first picked item's name is used as the upload path, and an empty list or empty
     * name uploads nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 102) {
            val list: ArrayList<MediaInfo>? = data.getParcelableArrayListExtra<MediaInfo>("EXTRA_picked_media_list")
            if (list != null && list.size > 0) {
                photoPath = list[0].name
                if (photoPath != null && photoPath != "") {
                    photoUrlString = photoPath!!
                    //上传头像
                    presenter.uploadPhoto()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // 返回
            R.id.fl_back -> finish()
            //设置
            R.id.im_setting -> startActivity(Intent(this, PersonSettingActivity::class.java))
            //举报
            R.id.iv_report -> ReportDialogHelper.showReportDialog(this, otherUserId, null, null)
            //更改头像
            R.id.ri_photo -> {
                // Avatar change is offered only on the user's own profile, whether no id was
                // passed or the passed id matches the signed-in uid.
                if(TextUtils.isEmpty(otherUserId)||otherUserId==AccountManager.getInstance().uid){
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，请求权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // Once the user has denied before, an explanatory dialog is shown
                            // instead of asking again.
                            DialogUtils.showMessageDialog(this, "书海阅读无法访问你的相册", "请在手机系统设置中允许访问存储权限")
                        } else {
                            // The picker is opened from onRequestPermissionsResult if this request
                            // is granted.
                            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_READ_EXTERNAL_STORAGE)
                        }
                    } else {
                        //选择照片
                        MediaPicker.from(this).withConfig(MediaPickerConfig
                                .MediaPickerConfigBuilder("com.dongxia.aireader.fp")
                                .setMediaType(MediaType.TYPE_IMAGE)
                                .setMaxCount(1)
                                .build()
                        ).start()
                    }
                }
            }
            //充值
            R.id.tv_pay -> {
                // Logged-out users are sent to a web page instead of recharge, and the analytics
                // event is sent in both cases.
                if (AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().openRecharge(this)
                } else {
                    AccountManager.getInstance().openWebPage(this, 0)
                }
                MobclickAgent.onEvent(this, "MINE_FRAG_RECHARGE")
            }
            R.id.tv_vip -> {
                // The VIP page gets the current uid and session token as query parameters.
                val intent = WebShellActivity.newIntent(this, UrlConstants.VIP_URL+"?uid=" + AccountManager.getInstance().uid + "&token=" + AccountManager.getInstance().sessionToken)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person)
        // Must be read before initViews, since isOtherUser and initHeadView decide visibility from
        // it.
        otherUserId = intent.getStringExtra("personal_id") ?: ""
        initViews()  // 初始化布局
        // Runs after initViews, which assigns the lateinit header views it attaches listeners to.
        initListener()  //初始化监听器
        // The presenter is created after the views exist; its first load comes from
        // presenter.refresh in onResume, which runs after onCreate.
        presenter=PersonalPresenter()
        presenter.attachView(this)
        // Registration is paired with unregister in onDestroy so the bus does not keep a finished
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Any BackEvent on the bus closes this screen, delivered on the main thread.
     */
    fun onEventMainThread(event: BackEvent) {
        finish()
    }
    private fun isOtherUser(): Boolean {
        return !TextUtils.isEmpty(otherUserId)&&otherUserId!=AccountManager.getInstance().uid
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MediaPicker.from(this).withConfig(MediaPickerConfig
                        .MediaPickerConfigBuilder("com.dongxia.aireader.fp")
                        .setMediaType(MediaType.TYPE_IMAGE)
                        .setMaxCount(1)
                        .build()
                ).start()
            }
        }
    }
    /**
     * 初始化界面
     */
    private fun initViews() {
        // 初始化listview
        listview = findViewById<View>(R.id.listview) as XListView
        back=findViewById(R.id.fl_back)
        imBack=findViewById(R.id.im_back)
        margin=findViewById(R.id.status_margin)
        setStatusBarTransparent(margin)
        top=findViewById(R.id.top)
        tvTitle=findViewById(R.id.tv_title)
        titleBarSeparator=findViewById(R.id.title_bar_separator)
        setting=findViewById(R.id.im_setting)
        ivReport=findViewById(R.id.iv_report)
        // Another user's profile hides settings and shows the report button; one's own profile
        // does the reverse.
        if(isOtherUser()){
            setting.visibility=View.GONE
            ivReport.visibility=View.VISIBLE
        }else{
            setting.visibility=View.VISIBLE
            ivReport.visibility=View.GONE
        }

        val view = LayoutInflater.from(this).inflate(R.layout.activity_personal_head, null)
        initHeadView(view)  //初始化头部视图
        // The header is added before setAdapter, as ListView has long required for header views.
        listview.addHeaderView(view)
        listview. setPullRefreshEnable(true)
        listview. setPullLoadEnable(false)
        listview.setXListViewListener(this)
        adapter = PersonalAdapter()
        adapter.context = this;
        // Shares the content list so showData's in-place updates reach the adapter.
        adapter.list = content;
        adapter.isOtherUser = isOtherUser()
        listview.setAdapter(adapter)
        // 这里的目的主要是当滑动的时候，来动态监听listview所在的page首个数据了哪个
        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            // Caches each first-visible position's height and top offset, keyed by list position,
            // so getScrollY can sum rows that have already scrolled off screen.
            private val recordSp = SparseArray<ItemRecod>(0)//将滑过的item的高度先缓存起来，因为之后要动态改变这里的数据
            private var mCurrentfirstVisibleItem = 0
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                mCurrentfirstVisibleItem = firstVisibleItem
                val firstVisiableChildView = view?.getChildAt(0)
                if (firstVisiableChildView != null) {
                    // An existing record is reused and overwritten, so each position keeps its
                    // most recent measurement.
                    var record = recordSp[firstVisibleItem]
                    if (record == null) {
                        record = ItemRecod()
                    }
                    record.height = firstVisiableChildView.height
                    record.top  = firstVisiableChildView.top
                    recordSp.append(firstVisibleItem, record)
                    val scrollY = getScrollY()
                    // Past 180dp of scroll (for example 540px at density 3) the bar turns white
                    // with dark icons and a title; below it the bar returns to transparent.
                    if (scrollY >= ScreenUtils.dp2px(this@PersonActivity, 180f)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            margin.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        }
                        // android 6.0 状态栏字体颜色
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // ORing the bit in, and below clearing it with the inverted mask,
                            // leaves the other system UI flags untouched.
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        top.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        imBack.setImageResource(R.drawable.back_person_change)
                        setting.setImageResource(R.drawable.setting_person_change)
                        tvTitle.visibility=View.VISIBLE
                        titleBarSeparator.visibility=View.VISIBLE
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            margin.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        }
                        // android 6.0 状态栏字体颜色
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                        }
                        top.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        imBack.setImageResource(R.drawable.icon_back)
                        setting.setImageResource(R.drawable.icon_setting)
                        tvTitle.visibility=View.GONE
                        titleBarSeparator.visibility=View.INVISIBLE
                    }
                }
            }

            // Adds the cached heights of every position above the first visible one, then
            // subtracts that row's top; rows of 300 and 120 with the first visible row at top -40
            // give 420 + 40 = 460px.
            private fun getScrollY(): Int {
                var top = 0
                try {
                    var i = 0
                    // At position 0 nothing lies above, so only the top offset counts.
                    if (mCurrentfirstVisibleItem - 1 >= 0) {
                        while (i <= mCurrentfirstVisibleItem - 1) {
                            val recod = recordSp[i++]
                            top += recod.height
                        }
                    }
                    val recod = recordSp[mCurrentfirstVisibleItem]
                    if (recod != null) { //第一个可见的item的上边有多少距离
                        top -= recod.top
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return top
            }
        })
    }

    /**
     * ItemRecod实体，记录着item的高度和滚动的距离等
     *
     */
    private class ItemRecod {
        /**
         * Height of the row in pixels when it was last the first visible child.
         */
        var height = 0
        /**
         * Top of that row relative to the list; negative once it is partly scrolled off.
         */
        var top = 0
    }

    private fun logR():Int{return 0}

    /**
     * 设置状态栏透明功能
     * @param view  占用和状态栏高度相同的View，用于顶部图片的动态展现
     */
    private fun setStatusBarTransparent(view: View){
        // Below KitKat the margin view keeps its layout height and visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.visibility=View.VISIBLE
            val layoutParams = view.layoutParams
            // Makes the spacer exactly as tall as the status bar so the header content starts
            // below it.
            layoutParams.height = getStatusBarHeight()
            view.layoutParams = layoutParams
        }
    }

    private fun initListener(){
        back.setOnClickListener(this)
        setting.setOnClickListener(this)
        ivReport.setOnClickListener(this)
        photo.setOnClickListener(this)
        vipTequan.setOnClickListener(this)
        goPay.setOnClickListener(this)
        logE()
    }

    private fun logE():Int{return 0}

    /**
     * Fills the header from personalInfo.user; a VIP level above zero adds a label and a 3px
     * avatar border, and sex values 1 and 2 pick an icon while any other value hides it.
     */
    private fun updateUserInfo(){
        val userInfo = personalInfo.user
        ImageLoader.displayImage(photo, userInfo.headImgUrl, R.drawable.default_user_head_view)
        username.setText(userInfo.nickname)

        when (userInfo.sex) {
            1 -> {
                sex.setVisibility(View.VISIBLE)
                sex.setImageResource(R.drawable.icon_man)
            }
            2 -> {
                sex.setVisibility(View.VISIBLE)
                sex.setImageResource(R.drawable.icon_woman)
            }
            else -> sex.setVisibility(View.GONE)
        }

        if (userInfo.vipLevel > 0) {
            tv_vip_level.setVisibility(View.VISIBLE)
            tv_vip_level.text = "VIP" + userInfo.vipLevel
            photo.setBorderColor(resources.getColor(R.color.c_ffc821))
            photo.setBorderWidth(3)
        } else {
            tv_vip_level.setVisibility(View.GONE)
            tv_vip_level.text = ""
            photo.setBorderWidth(0)
        }

        shudou.setText(String.format("%d书豆  %d书券", userInfo.egold, userInfo.couponCount))

        var hasPayType=false
        // An expired user gets no pay badge; otherwise the first flag found in the order month,
        // quarter, year, free picks the badge.
        if (userInfo.isExpire>0) {
        } else if (userInfo.isMonthUser>0) {
            iv_mine_pay.setImageResource(R.drawable.icon_mine_pay_month)
            hasPayType=true
        } else if (userInfo.isQuarterUser>0) {
            iv_mine_pay.setImageResource(R.drawable.icon_mine_pay_quarter)
            hasPayType=true
        } else if (userInfo.isYearUser>0) {
            iv_mine_pay.setImageResource(R.drawable.icon_mine_pay_year)
            hasPayType=true
        } else if (userInfo.isFreeUser>0) {
            iv_mine_pay.setImageResource(R.drawable.icon_changdu)
            hasPayType=true
        }

        var hasLevel=userInfo.lvLevel>0
        if(hasLevel){
            tv_level.text = String.format("用户等级:  Lv.%d", userInfo.lvLevel)
        }
        // The divider only makes sense between two items, so it shows when both level and pay type
        // are present.
        if (hasLevel&&hasPayType) {
            v_split.setVisibility(View.VISIBLE)
        } else {
            v_split.setVisibility(View.GONE)
        }

        // With no level, the pay badge row is centered alone; with no pay type, the level text is
        // centered alone instead.
        if(!hasLevel){
            tv_level.setVisibility(View.GONE)
            val layoutParams = ll_type.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            ll_type.layoutParams = layoutParams
        }else{
            tv_level.setVisibility(View.VISIBLE)
        }
        if(!hasPayType){
            ll_type.setVisibility(View.GONE)
            val layoutParams = tv_level.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            tv_level.layoutParams = layoutParams
        }else{
            ll_type.setVisibility(View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, which also covers returning from settings, recharge or the
        // picker.
        presenter.refresh()
    }

    /**
     * Reports false; the light-status-bar flag is switched at runtime by the scroll listener
     * instead.
     */
    override fun isLightStatusBar(): Boolean {
        return false
    }

    private fun initHeadView(view:View){
        photo=view.findViewById(R.id.ri_photo)
        username=view.findViewById(R.id.tv_username)
        sex=view.findViewById(R.id.im_sex)
        vipTequan=view.findViewById(R.id.tv_vip)
        shudou=view.findViewById(R.id.tv_shudou)
        goPay=view.findViewById(R.id.tv_pay)
        // Looked up on the activity layout, not on the inflated header.
        rlGuid=findViewById(R.id.rl_guid)
        llXinXi=view.findViewById(R.id.ll_xinxi)
        if(!TextUtils.isEmpty(otherUserId)&&otherUserId!=AccountManager.getInstance().uid){
            llXinXi.setVisibility(View.GONE)
        }else{
            llXinXi.setVisibility(View.VISIBLE)
        }
        // Dismissing the guide stores person_hand as true, so it is not shown again.
        rlGuid.setOnClickListener(View.OnClickListener {
            rlGuid.setVisibility(View.GONE)
            PrefsStore.setBoolean("person_hand",true)
        })
        // The guide appears only on the user's own profile and only until it has been dismissed
        // once.
        if((TextUtils.isEmpty(otherUserId)||otherUserId==AccountManager.getInstance().uid)
                &&! PrefsStore.getBoolean("person_hand",false))
            rlGuid.setVisibility(View.VISIBLE)
    }
}
