/*
 * Runs the forgotten-password screen, where the user enters a phone number, an SMS code and a new
 * password. A single text watcher shared by all three fields keeps the submit button, the clear
 * icons and the send-code control in step with what has been typed. Tapping the send-code control
 * requests an SMS and starts a 60-second countdown. The countdown runs on a Handler that reposts a
 * message each second, and the isCounting flag links the handler, refreshCode and the watcher.
 * Submitting validates all three inputs, sends the password as an MD5 hex digest, and closes the
 * screen with a toast on success.
 */
package com.apps.tens.personalcenter

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.utils.FormValidator
import com.apps.tens.common.utils.bindView
import platform.http.handler.EmptyBodyHandler

class MineForgetPwdActivity : BaseActivity() {
    /**
     * Set to true by startTimer and cleared only when the countdown reaches zero; while it is
     * true, refreshCode keeps the timer disabled even for a valid phone.
     */
    private var isCounting = false
    private val etRegistPhone: EditText by  bindView(R.id.et_regist_phone) // 手机号
    private val etRegistCode: EditText by  bindView(R.id.et_regist_code) // 验证码
    private val etRegistPwd: EditText by  bindView(R.id.et_regist_pwd) // 密码
    private val tvTimer : TextView by  bindView(R.id.tv_timer) // 定时
    private val ivPhoneClear : ImageView by  bindView(R.id.iv_mine_forget_phone_clear) // 手机号清除
    private val ivPwdClear : ImageView by  bindView(R.id.iv_mine_forget_pwd_clear) // 密码清除

    private val ELLIPSE_TIME = 60
    /**
     * msg.what carries the remaining seconds. For example, 60 shows the 60-seconds-left text and
     * posts 59 one second later, continuing down to 0, which clears isCounting and shows the
     * resend text.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what > 0) {
                tvTimer.text = "剩余" + msg.what + "秒"
                sendEmptyMessageDelayed(msg.what - 1, 1000) // 每秒减一
            } else {
                isCounting = false
                tvTimer.text = "再次发送"
                refreshCode()
            }
        }
    }

    private fun refreshCode() {
        // Only the length is checked here, so any 11 characters enable the control; the full phone
        // validation happens in sendPhoneVerifyRequest.
        if (isCounting || etRegistPhone.text.length != 11) {
            tvTimer.isClickable = false
            tvTimer.setTextColor(resources.getColor(R.color.c_999999))
        } else {
            tvTimer.isClickable = true
            tvTimer.setTextColor(resources.getColor(R.color.c_ef3a3a))
        }
    }

    fun back() {
        finish()
    }

    fun clearPhone() {
        etRegistPhone.setText("")
    }

    fun clearPwd() {
        etRegistPwd.setText("")
    }

    fun regist() {
        // The trim predicate strips every leading and trailing char at or below a space, which
        // includes control characters as well as blanks.
        var phone = etRegistPhone.text.toString().trim { it <= ' ' }
        var code = etRegistCode.text.toString().trim { it <= ' ' }
        var password = etRegistPwd.text.toString().trim { it <= ' ' }

        if (!FormValidator.isValidPhone(phone)) {
            return
        }

        if (!FormValidator.isValidCaptcha(code)) {
            return
        }

        if (!FormValidator.isValidPassword(password)) {
            return
        }

        // The password is hashed as the MD5 of its UTF-8 bytes and sent as a lowercase hex string
        // rather than as plain text.
        var encodePassword = okio.ByteString.of(*password.toByteArray()).md5().hex()
        AccountApi.postForgetPwd(phone, code, encodePassword, object : EmptyBodyHandler() {
            override fun onSuccess() {
                ToastUtil.showToast("修改成功")
                back()
            }
        })
        // Runs right after the request is issued, without waiting for the reply.
        hideKeyboard()
    }
    /**
     * 发送手机验证码的请求
     */
    fun sendPhoneVerifyRequest(): Boolean{
        val phone = etRegistPhone.text.toString().trim { it <= ' ' }

        if (!FormValidator.isValidPhone(phone)) {
            return false
        }

        AccountApi.sendSMSForForget(phone, object : EmptyBodyHandler() {
            override fun onSuccess() {
            }
        })
        // Returns true once the request has been issued, whatever its outcome, so the countdown
        // starts even before the SMS reply arrives.
        return true
    }

    fun startTimer() {
        // An invalid phone leaves isCounting and the timer untouched.
        if (!(sendPhoneVerifyRequest())) return; // 先发送验证码
        isCounting = true
        refreshCode()
        // Starts the countdown at 60, which the handler decrements once per second.
        handler.sendEmptyMessage(ELLIPSE_TIME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd_mine_forget)

        val title = findViewById<View>(R.id.common_title_bar_title_text_view) as TextView
        title.text = "忘记密码"

        // Stays disabled until the watcher sees that all three fields are non-empty.
        findViewById<View>(R.id.btn_regist).isEnabled = false

        tvTimer.isClickable = false
        tvTimer.setTextColor(resources.getColor(R.color.c_999999))

        val textWatcher = object : TextWatcher {
            // Because the same watcher is attached to every field, an edit in any one of them
            // recomputes the button, timer and icon states for all of them.
            override fun afterTextChanged(s: Editable) {
                // 验证手机号和验证码和密码
                findViewById<View>(R.id.btn_regist).isEnabled = (etRegistPhone.text.toString().length != 0) &&
                        (etRegistCode.text.toString().length != 0) &&
                        (etRegistPwd.text.toString().length != 0)
                // 验证定时
                refreshCode()
                // 刷新键盘小X
                ivPhoneClear.visibility = if (etRegistPhone.text.toString().length == 0) View.GONE else View.VISIBLE
                ivPwdClear.visibility = if (etRegistPwd.text.toString().length == 0) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }

        etRegistPhone.addTextChangedListener(textWatcher)
        etRegistCode.addTextChangedListener(textWatcher)
        etRegistPwd.addTextChangedListener(textWatcher)
        
        // 返回
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener {
            back()
        }

        // 手机小X
        findViewById<View>(R.id.iv_mine_forget_phone_clear).setOnClickListener {
            clearPhone()
        }

        // 密码小X
        findViewById<View>(R.id.iv_mine_forget_pwd_clear).setOnClickListener {
            clearPwd()
        }

        // 注册
        findViewById<View>(R.id.btn_regist).setOnClickListener {
            regist()
        }

        // 定时发送
        findViewById<View>(R.id.tv_timer).setOnClickListener {
            startTimer()
        }

    }

    /**
     * 将消息队列里面的消息清空，释放资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending delayed message stops the countdown from updating views after the
        // activity has been destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
