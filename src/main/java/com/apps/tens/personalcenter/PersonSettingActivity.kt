/*
 * Lets the signed-in user edit their avatar, nickname, sex, birthday, province and city, and hands
 * the edits to a PersonalSettingPresenter for saving. onCreate binds the views, wires the
 * listeners, copies the account's current values into fields and renders them. The sex dialog, the
 * date-picker fragment, the city picker activity and the media picker each write back into those
 * fields and then call showData, or start an upload. The presenter reads the edits through the
 * PersonalSettingView getters, and updateSuccess swaps the picked local path for the uploaded URL.
 * On leaving, an MD5 of the text fields taken at load time is compared with a fresh one to decide
 * whether to ask before discarding.
 */
package com.apps.tens.personalcenter

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.apps.tens.R
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.DialogUtils
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.NavigationUtils
import com.apps.tens.common.utils.SoftKeyboardStateHelper
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.widget.citypicker.CityPickerDialogActivity
import com.apps.tens.common.widget.roundedimageview.RoundedImageView
import com.apps.tens.account.AccountManager
import com.apps.tens.personalcenter.viewinterface.PersonalSettingView
import com.apps.tens.personalcenter.ahagat.PersonalSettingPresenter
import com.apps.tens.personalcenter.ntafff.ImageUrl
import platform.mediapicker.data.bean.MediaInfo
import platform.mediapicker.data.config.MediaPickerConfig
import platform.mediapicker.fainnnn.MediaPicker
import platform.mediapicker.gan.nfana.MediaType
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar

class PersonSettingActivity : BaseActivity(), PersonalSettingView, View.OnClickListener {
    private val REQUEST_CODE_READ_EXTERNAL_STORAGE = 1001
    private lateinit var etUserName: EditText
    private lateinit var riPhoto: RoundedImageView
    private lateinit var tvSex: TextView
    private lateinit var tvBirth: TextView
    private lateinit var tvCity: TextView
    /**
     * 1 is shown as male and 2 as female; any other value, such as 0, is shown as not filled.
     */
    private var sex = 0
    /**
     * Seconds since the epoch: showData multiplies by 1000 and DatePickerFragment divides by 1000.
     * A value of 0 means unset.
     */
    private var birthDay: Long = 0
    private var initCount = 1
    private lateinit var presenter: PersonalSettingPresenter
    /**
     * Set from the media-picker result in onActivityResult just before the upload starts.
     */
    var photoPath: String? = null
    /**
     * Becomes true once an avatar is picked. checkBack then always asks before leaving, and the
     * presenter reads it through photoIsUpdate.
     */
    private var isUpdate = false
    /**
     * Holds the account URL at first, then a local path after picking, then the uploaded URL once
     * updateSuccess runs.
     */
    private var photoUrlString: String = ""
    /**
     * Mirrors the EditText through the TextWatcher and is used for save validation and for the
     * change fingerprint.
     */
    private var userNameString: String = "";
    private var city: String = ""
    private var province: String = ""
    private val sexArray: Array<CharSequence> = arrayOf("男", "女")
    /**
     * Fingerprint of name, sex, birthday, province and city taken in initData. The avatar is
     * tracked separately by isUpdate.
     */
    private var md5: String = ""

    /**
     * Views must be bound before initListener and showData touch the lateinit fields, and initData
     * must run before showData so the account values are rendered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_setting)
        initViews()
        initListener()
        initData()
        showData()
        presenter = PersonalSettingPresenter(this)
    }

    /**
     * Returning true consumes the back key, so only checkBack decides whether the screen closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun checkBack() {
        // Example: if the nickname changes from "ab" to "abc", the hash of "abc10..." differs from
        // the stored one, so the discard dialog appears and its confirm calls finish.
        if (isUpdate || md5 != getMd5("$userNameString$sex$birthDay$province$city")) {
            DialogUtils.showCancelableDialog(this, "", "是否放弃修改") { dialog, id -> finish() }
        } else {
            finish()
        }
    }


    override fun saveFail() {

    }

    override fun saveSuccess() {
        // Refreshes the cached account info before closing, so the saved values are read back.
        AccountManager.getInstance().refreshUserInfo()
        finish()
    }

    /**
     * Hashes the default-charset bytes and hex-encodes them with okio's ByteString. On an
     * exception it returns the input itself, and both callers still compare like with like.
     */
    fun getMd5(str: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        try {
            return okio.ByteString.of(*md5.digest(str.toByteArray(Charset.defaultCharset()))).hex()
        } catch (e: Exception) {
            return str
        }
    }

    override fun updateSuccess(bean: ImageUrl) {
        val url = bean.url
        photoUrlString = url;
        // Later saves read photoUrlString through getPhotoUrl, so they send this URL rather than
        // the local path.
        ImageLoader.displayImage(riPhoto, url, R.drawable.default_user_head_view)
    }

    private fun onSexClick() {
        // Preselects sex - 1: sex 1 checks item 0, while sex 0 gives -1, so no item is checked.
        // Choosing index 1 stores 2.
        AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择性别").setSingleChoiceItems(sexArray, sex - 1) { di, which ->
            di.dismiss()
            sex = which + 1
            showData()
        }.create().show()
    }

    private fun onBirthClick() {
        val datePickerFragment = DatePickerFragment()
        val bundle = Bundle()
        // Seconds are passed as an Int. With birthDay 0 the picker opens near 1970-01-01,
        // depending on the time zone.
        bundle.putInt(DatePickerFragment.ARGUMENT_DATE, birthDay.toInt())
        datePickerFragment.arguments = bundle
        datePickerFragment.actionConfirmed = object : MyClickListener {
            override fun call(time: Int) {
                birthDay = time.toLong()
                showData()
            }
        }
        datePickerFragment.show(supportFragmentManager, "datePicker")
    }

    private fun onCityClick() {
        // Request code 1000 is matched in onActivityResult to read the province and city.
        NavigationUtils.startActivityClassForResult(this, CityPickerDialogActivity::class.java, 1000)
    }

    private fun onAvatarClick() {
        // Without read permission, a user who denied it before gets a message pointing to system
        // settings instead of a new request. Otherwise the permission is requested, and the result
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 检查是否已经请求过权限，若请求过但用户拒绝了请求，此方法将返回true。
            val should = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (should) {
                DialogUtils.showMessageDialog(this, "幻想小說无法访问你的相册", "请在手机系统设置中允许访问存储权限")
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_READ_EXTERNAL_STORAGE)
            }
        } else {
            // Picker limited to a single image.
            MediaPicker.from(this).withConfig(
                    MediaPickerConfig.MediaPickerConfigBuilder("com.dongxia.aireader.fp")
                            .setMediaType(MediaType.TYPE_IMAGE)
                            .setMaxCount(1).build()
            ).start()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE) {
            // Only one permission is requested, so only the first result is checked. On denial
            // nothing happens.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意读取存储权限
                MediaPicker.from(this).withConfig(MediaPickerConfig.MediaPickerConfigBuilder("com.dongxia.aireader.fp")
                        .setMediaType(MediaType.TYPE_IMAGE)
                        .setMaxCount(1).build()).start()
            }
        }
    }

    private fun initListener() {
        // The title-bar back button goes through the same unsaved-change check as the hardware
        // back key.
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { checkBack() }
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs on every edit, including the setText in showData, so userNameString always
                // matches the field.
                userNameString = p0.toString()

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        etUserName.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the editor action to the default handling.
                return false
            }
        })
        SoftKeyboardStateHelper(findViewById<View>(R.id.root)).addStateListener(object : SoftKeyboardStateHelper.OnKeyboardStateListener {
            override fun onKeyboardShown(height: Int) {
                val handler = SelectionHandler()
                // When the keyboard appears, the cursor is moved to the end of the nickname after
                // a 200 ms delay on the main looper.
                handler.postDelayed({ etUserName.setSelection(userNameString.length) }, 200.toLong())
            }

            override fun onKeyboardHidden() {
            }
        })
        // The avatar, sex, birthday and city views, plus the save text set in initViews, all route
        // through onClick.
        riPhoto.setOnClickListener(this)
        tvSex.setOnClickListener(this)
        tvBirth.setOnClickListener(this)
        tvCity.setOnClickListener(this)
    }

    private fun initViews() {
        val tvTitle = findViewById<View>(R.id.common_title_bar_title_text_view) as TextView
        tvTitle.text = "个人设置"
        val tvRight = findViewById<View>(R.id.common_title_bar_right_text_view) as TextView
        tvRight.text = "保存"
        tvRight.setTextColor(-0xcccccd)
        tvRight.setOnClickListener(this)
        tvRight.visibility = View.VISIBLE
        riPhoto = findViewById(R.id.ri_photo)
        initCount++
        etUserName = findViewById(R.id.et_user_name)
        tvSex = findViewById(R.id.tv_sex)
        tvBirth = findViewById(R.id.tv_birth)
        tvCity = findViewById(R.id.tv_city)
    }

    private fun initData() {
        // The load-time values come from the cached account. The fingerprint uses the same
        // concatenation as checkBack, so unchanged fields match. Example: name "ab", sex 1,
        // birthday 0 and empty places hash the string "ab10".
        val userInfo = AccountManager.getInstance().userInfo
        photoUrlString = userInfo.headImgUrl
        userNameString = userInfo.nickname
        sex = userInfo.sex
        birthDay = userInfo.birthday
        province = userInfo.province
        city = userInfo.city
        md5 = getMd5("$userNameString$sex$birthDay$province$city")
    }

    private fun showData() {
        ImageLoader.displayImage(riPhoto, photoUrlString, R.drawable.default_user_head_view)
        // Rewrites the field on every showData call and puts the cursor after the last character.
        etUserName.setText(userNameString)
        etUserName.setSelection(userNameString.length)
        val noSetText = "未填写"
        when (sex) {
            1 -> {
                tvSex.text = "男"
            }
            2 -> {
                tvSex.text = "女"
            }
            else -> {
                tvSex.text = noSetText
            }
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Example: 946684800 becomes 946684800000 ms and is shown as 2000-01-01 in a UTC time
        // zone.
        tvBirth.text = if (birthDay == 0.toLong()) noSetText else sdf.format(birthDay * 1000)
        // If only one part is set, the text is that part with a space on one side.
        tvCity.text = if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) noSetText else "$province $city"
    }

    /**
     * Receives the start date in seconds through its arguments and tracks picker changes in year,
     * month and day. On OK it rebuilds seconds and reports them through actionConfirmed.
     */
    class DatePickerFragment : DialogFragment() {
        var actionConfirmed: MyClickListener? = null
        private var year = 0
        private var month = 0
        private var day = 0

        companion object {
            val ARGUMENT_DATE = "argument_date"
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Arguments are required. onBirthClick always sets ARGUMENT_DATE before showing the
            // fragment.
            val arguments = this.arguments!!
            val l = arguments.getInt(ARGUMENT_DATE) * 1000L
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = l
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
            // No OnDateSetListener is given, so the OK button reads the fields kept up to date by
            // InnerDatePickerDialog.
            val dialog = InnerDatePickerDialog(activity!!, AlertDialog.THEME_HOLO_LIGHT, null,
                    year, month, day)
            dialog.setTitle("选择日期")
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.resources.getString(android.R.string.ok)) { dialog, which -> onPositiveButtonClicked(dialog, which) }
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.resources.getString(android.R.string.cancel)) { dialog, which -> onNegativeButtonClicked(dialog, which) }
            return dialog
        }

        private fun onPositiveButtonClicked(dialog: DialogInterface, which: Int) {
            onConfirmClick()
        }

        private fun onNegativeButtonClicked(dialog: DialogInterface, which: Int) {
            dismiss()
        }

        private fun onConfirmClick() {
            if (null != actionConfirmed) {
                // The calendar starts at the current time, and only the date fields are replaced.
                // The result therefore keeps the current time of day, truncated to whole seconds.
                // With no listener set, nothing is reported.
                val calendar = Calendar.getInstance()
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = day
                val time = (calendar.timeInMillis / 1000).toInt()
                actionConfirmed!!.call(time)
            }
        }

        inner class InnerDatePickerDialog(context: Context, theme: Int, listener: DatePickerDialog.OnDateSetListener?, year: Int, monthOfYear: Int, dayOfMonth: Int) : DatePickerDialog(context, theme, listener, year, monthOfYear, dayOfMonth) {
            /**
             * Re-inits the picker with this dialog as listener and copies the date into the
             * fragment fields. The month is zero-based, as Calendar expects.
             */
            override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                view.init(year, month, dayOfMonth, this)
                this@DatePickerFragment.year = year
                this@DatePickerFragment.month = month
                day = dayOfMonth
            }
        }
    }

    interface MyClickListener {
        fun call(time: Int)
    }

    /**
     * Bound to the main looper, so the delayed selection change runs on the UI thread.
     */
    inner class SelectionHandler : Handler(Looper.getMainLooper())

    /**
     * The presenter reads the edits through these getters when it saves or uploads.
     */
    override fun getPhotoUrl(): String {
        return photoUrlString
    }

    override fun getSex(): String {
        // Returns the numeric code as text, for example "1", "2" or "0".
        return sex.toString()
    }

    override fun getUserName(): String {
        // Reads the EditText directly instead of userNameString.
        return etUserName.text.toString()
    }

    override fun getBirth(): Long {
        return birthDay
    }

    override fun getProvince(): String {
        return province
    }

    override fun getCity(): String {
        return city
    }

    override fun showLoading() {
        showLoading2()
    }

    override fun photoIsUpdate(): Boolean {
        return isUpdate
    }

    override fun hideLoading() {
        super.hideLoading()
    }


    /**
     * 处理城市选择与相册选择头像的返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent are ignored, so cancelling a picker that returns no data
        // changes nothing.
        if (data == null) {
            return
        }
        when (requestCode) {
            1000 -> {//选择城市确认
                // Missing extras become empty strings, so showData's "not filled" check still
                // applies.
                province = data.getStringExtra("ProviceName") ?: ""
                city = data.getStringExtra("CityName") ?: ""
                showData()
            }
            103 -> {
                // Code 103 relies on photoPath already being set; an empty or null path stops
                // without uploading.
                if (null == photoPath || "" == photoPath) {
                    return
                }
                photoUrlString = photoPath!!
                isUpdate = true
                presenter.uploadPhoto()
            }
            102 -> {
                //相册选择头像成功
                var pathList = data.getParcelableArrayListExtra<MediaInfo>("EXTRA_picked_media_list")
                if (null != pathList && pathList.size > 0) {

                    // Only the first picked item's name is used as the path. riPhoto is not
                    // redrawn here; it changes when updateSuccess loads the uploaded URL.
                    photoPath = pathList[0].name
                    if (null == photoPath || "" == photoPath) {
                        return
                    }
                    photoUrlString = photoPath!!
                    isUpdate = true
                    presenter.uploadPhoto()
                }

            }
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.ri_photo -> {
                onAvatarClick()
            }
            R.id.tv_sex -> {
                onSexClick()
            }
            R.id.tv_city -> {
                onCityClick()
            }
            R.id.tv_birth -> {
                onBirthClick()
            }
            R.id.common_title_bar_right_text_view -> {
                // Length is counted in UTF-16 chars: "a" shows the toast, "ab" saves, and any name
                // of 17 or more chars is rejected.
                if (TextUtils.isEmpty(userNameString) || userNameString.length < 2 || userNameString.length > 16) {
                    ToastUtil.showToast("昵称为2-16个字符")
                } else {
                    // The presenter collects the values through the getters, and saveSuccess
                    // closes the screen.
                    presenter.saveInfo()
                }

            }
            else -> {
            }
        }
    }


}
