/*
 * Runs a login screen that takes a phone number and an SMS code. onCreate binds the views,
 * attaches one TextWatcher to both input fields and wires the click handlers. Tapping the verify
 * label sends the code request and starts a 60-second countdown, in which the handler re-posts
 * itself each second and finally calls refreshVCode. login posts the credentials and passes a
 * successful result to AccountManager. The screen closes only when an EventBus UserInfoWrapper
 * event arrives while AccountManager reports a logged-in user. The click listener, the handler and
 * refreshVCode all share the isCounting flag.
 */
package com.apps.tens.personalcenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.apps.tens.R
import com.apps.tens.account.AccountManager
import com.apps.tens.fihat.user.UserInfoWrapper
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.NavigationUtils
import com.apps.tens.common.utils.DialogUtils
import com.apps.tens.common.utils.FormValidator
import com.apps.tens.common.utils.bindView
import com.apps.tens.personalcenter.ntafff.LoginResult
import platform.http.handler.EmptyBodyHandler
import platform.http.handler.StrictJsonHandler

class QuickLoginActivity : BaseActivity() {
    // 是否正在倒计时
    private var isCounting = false
    private val ELLIPSE_TIME = 60

    private val etLoginPhone: EditText? by bindView(R.id.et_mine_login_phone)

    private val etLoginVCode: EditText? by bindView(R.id.et_mine_login_vcode)

    private val btnLogin: Button? by bindView(R.id.btn_mine_login_phone)

    private val ivPhoneClear: ImageView? by bindView(R.id.phone_clear)

    private val tvVerify: TextView? by bindView(R.id.tv_mine_login_get_verigy)

    // Counts down once per second; msg.what holds the remaining seconds
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
    override  fun handleMessage(msg: Message) {
            // Each tick re-posts with one second fewer. Starting from ELLIPSE_TIME of 60, the
            // label shows 60S down to 1S, and the message with what 0 ends the countdown about 60
            // seconds after it started.
            if (msg.what > 0) {
                tvVerify!!.text = msg.what.toString() + "S后重试"
                sendEmptyMessageDelayed(msg.what - 1, 1000)
            } else {
                // The flag is cleared before refreshVCode so the label can become clickable again,
                // provided the phone field still holds 11 characters.
                isCounting = false
                tvVerify!!.text = "获取验证码"
                refreshVCode()
            }
        }
    }

    private fun refreshVCode() {
        // The label is clickable only when no countdown is running and the phone field has exactly
        // 11 characters; the text color follows the same state.
        if (isCounting || etLoginPhone!!.text.length != 11) {
            tvVerify!!.isClickable = false
            tvVerify!!.setTextColor(resources.getColor(R.color.c_999999))
        } else {
            tvVerify!!.isClickable = true
            tvVerify!!.setTextColor(resources.getColor(R.color.c_ef3a3a))
        }
    }


    //点击返回
    fun goback() {
        finish()
    }


    //手机号快捷登录 跳转到密码登录
    fun gotoPhonePwdLogin() {
        NavigationUtils.startActivity(this, PhonePwdLoginActivity::class.java)
        finish()
    }

    /**
     * 清空手机号
     */
    fun clearPhone() {
        etLoginPhone!!.setText("")
    }

    /**
     * Returns false without sending anything when the phone number fails validation, so the caller
     * skips the countdown. True means the request was issued, not that the SMS arrived.
     */
    private fun sendPhoneVerifyRequest(): Boolean {
        val phone = etLoginPhone!!.text.toString()
        if (!FormValidator.isValidPhone(phone)) {
            return false
        }
        AccountApi.sendSMSForBindQuick(phone, object : EmptyBodyHandler() {
           override fun onSuccess() {
                // nothing to do once the code has been sent
            }
        })
        return true
    }

    fun login() {
        // Trimming removes leading and trailing characters at or below a space, which covers
        // spaces and control characters, before validation.
        val phone = etLoginPhone!!.text.toString().trim { it <= ' ' }
        val vcode = etLoginVCode!!.text.toString().trim { it <= ' ' }
        // If either value is invalid, nothing happens: no request is sent and no dialog is shown.
        if (FormValidator.isValidPhone(phone) && FormValidator.isValidCaptcha(vcode)) {
            AccountApi.postLoginByQuick(
                phone,
                vcode,
                object : StrictJsonHandler<LoginResult.UserInfo>() {
                    override fun onSuccess(data: LoginResult.UserInfo) {
                        // The screen is not closed here; onEventMainThread closes it.
                        AccountManager.getInstance()
                            .onLoginSuccess(this@QuickLoginActivity, data, false, "phonne")
                    }
                }
            )
            DialogUtils.showLoadingDialog(this)
        }
    }
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_login)

        // With state saving disabled, the fields are not refilled with old input when the activity
        // is recreated.
        etLoginPhone!!.isSaveEnabled = false
        etLoginVCode!!.isSaveEnabled = false

        findViewById<View>(R.id.common_title_bar_left_button).visibility = View.VISIBLE
        (findViewById<View>(R.id.common_title_bar_title_text_view) as TextView).text = "手机号快捷登录"

        // Login stays disabled until the watcher sees text in both fields.
        btnLogin!!.isEnabled = false

        val textWatcher = object : TextWatcher {
    override   fun afterTextChanged(s: Editable) {
                // One watcher serves both fields, so it re-reads both instead of using s, which
                // holds only the field that changed.
                val length = etLoginPhone!!.text.toString().length
                val vcodeLength = etLoginVCode!!.text.toString().length
                btnLogin!!.isEnabled = length != 0 && vcodeLength != 0

                ivPhoneClear!!.visibility = if (etLoginPhone!!.text.toString().length != 0) View.VISIBLE else View.GONE

                refreshVCode()
            }

    override    fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

      override  fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        }
        etLoginPhone!!.addTextChangedListener(textWatcher)
        etLoginVCode!!.addTextChangedListener(textWatcher)
        tvVerify!!.setOnClickListener(object : OnNoRepeatClickListener() {
          override  fun onNoRepeatClick(v: View) {
                if (!sendPhoneVerifyRequest()) {
                    return
                }
                // isCounting is set before refreshVCode so the label greys out at once, before the
                // first handler tick.
                isCounting = true
                refreshVCode()
                handler.sendEmptyMessage(ELLIPSE_TIME)
            }
        })
        findViewById<View>(R.id.btn_mine_login_phone).setOnClickListener { this@QuickLoginActivity.login() }
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { this@QuickLoginActivity.goback() }
        findViewById<View>(R.id.tv_phone_pwd_login).setOnClickListener { this@QuickLoginActivity.gotoPhonePwdLogin() }
        findViewById<View>(R.id.phone_clear).setOnClickListener { this@QuickLoginActivity.clearPhone() }

        // Registering here lets onEventMainThread receive events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

   override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removing pending messages stops the countdown from updating tvVerify after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs for every UserInfoWrapper event, but finishes the screen only when AccountManager
     * reports a logged-in user.
     */
    fun onEventMainThread(event: UserInfoWrapper) {
        if (AccountManager.getInstance().isLoggedIn) {
            finish()
        }
    }

   override fun shouldRegisterActivity(): Boolean {
        return true
    }
}
