/*
 * Lets the signed-in user bind a phone number: it loads a hint text on start, requests an SMS code
 * for the typed number, then submits the phone, code and hashed password to the bind endpoint. The
 * verify-code button's state is recomputed by refreshVCode from two inputs, the phone field's
 * length and the isCounting flag; the click listener sets that flag and the handler's countdown
 * clears it. The countdown is a chain of delayed messages whose what field carries the seconds
 * left, so onDestroy drops pending messages. A successful bind shows the server text, asks
 * AccountManager to refresh user info and closes the screen.
 */
package com.apps.tens.personalcenter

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

import com.apps.tens.R
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.ainannt.ConnInfoClient
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.utils.FormValidator
import com.apps.tens.common.utils.bindView
import com.apps.tens.personalcenter.ntafff.BodyText
import com.apps.tens.personalcenter.ntafff.ContentText
import com.apps.tens.account.AccountManager

import platform.http.handler.EmptyBodyHandler
import platform.http.handler.StrictJsonHandler

import java.util.HashMap

class BindTelePhoneActivity : BaseActivity() {

    /**
     * Set when a code request is issued and cleared when the countdown reaches zero; while it is
     * set, refreshVCode keeps the verify button unclickable whatever the phone length.
     */
    private var isCounting = false
    /**
     * Starting value of the countdown in seconds, passed as the first message's what.
     */
    private var ELLIPSE_TIME = 60

    // Counts the verify-code button down once per second, then re-enables it
    var handler: Handler = object : Handler() {
        // Each message reposts itself one second later with what reduced by one, so starting at 60
        // the label runs 60, 59, down to 1, and the message with what 0 ends the countdown.
        override fun handleMessage(msg: Message) {
            if (msg.what > 0) {
                verifyBtn.text = "${msg.what}S后重试"
                sendEmptyMessageDelayed(msg.what - 1, 1000)
            } else {
                isCounting = false
                verifyBtn.text = "获取验证码"
                // Re-evaluates rather than simply enabling, so the button stays grey if the phone
                // field no longer holds 11 characters.
                refreshVCode()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_tele)
        initUI()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending countdown message so the chain stops touching the views once the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private val etPhone: EditText by bindView(R.id.et_mine_bind_phone)
    private val etVCode: EditText by bindView(R.id.et_mine_bind_vcode)
    private val etPwd: EditText by bindView(R.id.et_mine_bind_pwd)
    private val verifyBtn: TextView by bindView(R.id.tv_mine_bind_get_verigy)
    private val bindBtn: Button by bindView(R.id.btn_mine_bind_phone)
    private val phoneClear: ImageView by bindView(R.id.phone_clear)
    private val pwdClear: ImageView by bindView(R.id.pwd_clear)
    private val tvHint: TextView by bindView(R.id.tv_hint)

    private fun initUI() {
        findViewById<TextView>(R.id.common_title_bar_title_text_view)
            .setText("绑定手机号")
        findViewById<View>(R.id.common_title_bar_left_button)
            .setOnClickListener { finish() }
        phoneClear.setOnClickListener { etPhone.setText("") }
        pwdClear.setOnClickListener { etPwd.setText("") }
        bindBtn.setOnClickListener {
            sendBindRequest()
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Every edit to the phone number re-checks whether the verify button may be
                // clicked.
                refreshVCode()
                if (editable!!.isEmpty()) {
                    phoneClear.visibility = View.GONE
                } else {
                    phoneClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The bind button is enabled only while the password field is non-empty; the other
                // fields are checked on click by sendBindRequest.
                bindBtn.isEnabled = editable!!.isNotEmpty()
                if (editable.isEmpty()) {
                    pwdClear.visibility = View.GONE
                } else {
                    pwdClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        })
        verifyBtn.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View?) {
                // True means the number passed FormValidator and the SMS request was issued; the
                // result does not wait for the server's response.
                if (sendPhoneVerifyRequest()) {
                    isCounting = true
                    refreshVCode()
                    // refreshVCode above has already greyed the button because isCounting is now
                    // set.
                    handler.sendEmptyMessage(ELLIPSE_TIME)
                }
            }
        })
    }

    private fun initData() {
        // Only onSuccess is overridden, so tvHint changes only when the response parses as
        // BodyText.
        ConnInfoClient("/v2/user/bind_phone_info").get(HashMap(), object : StrictJsonHandler<BodyText>() {
            override fun onSuccess(data: BodyText) {
                tvHint.setText(data.text)
            }
        })
    }

    private fun refreshVCode() {
        // The only check here is a length of exactly 11: a 10-character number leaves the button
        // grey, and the content is validated on click by FormValidator.isValidPhone.
        if (!isCounting && etPhone.text.length == 11) {//可点击
            verifyBtn.isClickable = true
            verifyBtn.setTextColor(resources.getColor(R.color.c_ef3a3a))
        } else {
            verifyBtn.isClickable = false
            verifyBtn.setTextColor(resources.getColor(R.color.c_999999))
        }
    }

    private fun sendPhoneVerifyRequest(): Boolean {
        val phone = etPhone.text.toString()
        if (!FormValidator.isValidPhone(phone)) {
            return false
        }
        AccountApi.sendSMSForBindPhone(phone, object : EmptyBodyHandler() {
            override fun onSuccess() {}
        })
        return true
    }

    private fun sendBindRequest() {
        // Inputs are trimmed before validation, while sendPhoneVerifyRequest validates the phone
        // untrimmed.
        val phone = etPhone.text.toString().trim()
        val vCode = etVCode.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        // Checks run in the order phone, code, password, and any failure returns without sending a
        // request or showing a message.
        if (!FormValidator.isValidPhone(phone)) {
            return
        }
        if (!FormValidator.isValidCaptcha(vCode)) {
            return
        }
        if (!FormValidator.isValidPassword(pwd)) {
            return
        }
        val param = HashMap<String, String>()
        param["userid"] = AccountManager.getInstance().getUid()
        param["phone"] = phone
        param["code"] = vCode
        // The password is sent only as the MD5 hex of its UTF-8 bytes, never as
        // typed.
        param["password"] = okio.ByteString.of(*pwd.toByteArray(Charsets.UTF_8)).md5().hex()
        ConnInfoClient("/v2/user/bind_phone").get(param, object : StrictJsonHandler<ContentText>() {
            override fun onSuccess(bindObject: ContentText) {
                ToastUtil.showToast(bindObject.text)
                AccountManager.getInstance().refreshUserInfo()
                finish()
            }
        })
        // Called right after the request is issued, without waiting for its result.
        hideKeyboard()
    }
}
