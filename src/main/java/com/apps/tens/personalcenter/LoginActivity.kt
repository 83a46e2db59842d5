/*
 * Offers Facebook, Google and phone sign-in, and turns each third-party result into one
 * AccountManager.loginWithThirdParty call tagged "facebook" or "google". Facebook results arrive
 * through the CallbackManager registered in onCreate. onObtainProfile then fetches the email with
 * a Graph request, and the shared accessToken field lets only one login go through. Google sign-in
 * comes back through onActivityResult under REQUEST_CODE_GOOGLE_LOGIN. The screen closes when a
 * UserInfoWrapper event arrives over EventBus while AccountManager reports a user, so onCreate
 * must register with EventBus and onDestroy must unregister.
 */
package com.apps.tens.personalcenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.account.AccountManager
import com.apps.tens.fihat.user.UserInfoWrapper
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.NavigationUtils
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.personalcenter.event.CloseLoginEvent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import de.greenrobot.event.EventBus
import java.util.Arrays

class LoginActivity : BaseActivity() {
    /**
     * Created in onCreate. onActivityResult dereferences it with !!, so it relies on onCreate
     * having run first.
     */
    var callbackManager: CallbackManager? = null
    var accessToken: AccessToken? = null
    var googleSignInClient: GoogleSignInClient? = null
    var profileTracker: ProfileTracker? = null
    val TAG = "LoginActivity--"
    val REQUEST_CODE_GOOGLE_LOGIN = 100

    /**
     * Logging out first means each tap asks Facebook for a new token instead of reusing a cached
     * session.
     */
    private fun loginFacebook() {
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"))
    }

    /**
     * Called both from onSuccess and from the ProfileTracker, because the current Profile can
     * still be null right after login. Whichever call finds both a token and a profile goes on.
     */
    private fun onObtainProfile(profile : Profile?) {
        if (accessToken == null || profile == null) {
            return
        }

        var facebookUserId = accessToken?.userId
        // The picture is 100 dp square converted to pixels; for example, a density of 2.0 gives a
        // 200 by 200 pixel picture.
        var photoSize = (100 * resources.displayMetrics.density).toInt()
        var facebookUserImageStr = profile.getProfilePictureUri(photoSize,photoSize).toString()

        val parameters = Bundle()
        parameters.putString("fields", "email")


        GraphRequest(
                accessToken,
                facebookUserId,
                parameters,
                HttpMethod.GET,
                GraphRequest.Callback {
                    val email : String?
                    val jsonObject = it.jsonObject
                    // A missing response body or a missing email field both turn into an empty
                    // string, so the login still proceeds.
                    email = jsonObject?.optString("email") ?:""

                    AccountManager.getInstance().loginWithThirdParty(this, "", facebookUserImageStr, "facebook", profile?.name, facebookUserId, "", email)
                }
        ).executeAsync()
        // The request already holds the token. Clearing the field makes later profile-change calls
        // return early, so one Facebook login makes only one loginWithThirdParty call.
        accessToken = null

    }

    private fun loginGoogle() {
        var signInIntent =  googleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_LOGIN)
    }

    override protected fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        // Every result reaches Facebook's callback manager first, which dispatches to the
        // onSuccess and onError handlers registered in onCreate. The Google branch below handles
        // only its own request code.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_GOOGLE_LOGIN){
            var task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {

                var account = task?.getResult(ApiException::class.java)

                if (account == null) {
                    return
                }

                val sourceUri = account.photoUrl

                AccountManager.getInstance().loginWithThirdParty(this, "", sourceUri?.toString() ?:"", "google", account.displayName, account.id, "", "")

            } catch (e : ApiException) {
                // Status 12500 shows its own message; any other ApiException shows the generic
                // failure toast. Both cases are logged.
                if (e.statusCode == 12500) {
                    var str = String.format("请先安装Google服务框架")
                    ToastUtil.showToast(str)
                }else {
                    var str = String.format("登录失败")
                    ToastUtil.showToast(str)
                }
                Log.d(TAG, "-- onError: " + e.message)
            }

        }

    }

    override public fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_login)

        // CloseLoginEvent is posted at once, while finish runs 200 ms later on the main thread.
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener(View.OnClickListener {
            _ -> Handler().postDelayed(Runnable {
                this@LoginActivity.finish()
            }, 200)
            EventBus.getDefault().post(CloseLoginEvent())
        })

        findViewById<TextView>(R.id.common_title_bar_title_text_view).setText("登录")

        // The view with this id starts Facebook login, and the qq one below starts Google login.
        findViewById<View>(R.id.btn_third_login_wechat).setOnClickListener { _ ->
            loginFacebook()
        }
        findViewById<View>(R.id.btn_third_login_qq).setOnClickListener { _ ->
            loginGoogle()
        }
        findViewById<View>(R.id.btn_phone_login).setOnClickListener { _ ->
            NavigationUtils.startActivity(this, QuickLoginActivity::class.java)
        }


        // Marks the last platform used by matching the same "facebook" or "google" strings passed
        // to loginWithThirdParty. Null or any other value hides both marks.
        var lastLoginPlatform = AccountManager.getInstance().getLastLoginPlatform()

        if ("facebook" == lastLoginPlatform){
            findViewById<View>(R.id.last_login_wechat).visibility = View.VISIBLE
            findViewById<View>(R.id.last_login_qq).visibility = View.INVISIBLE
        }else if ("google" == lastLoginPlatform){
            findViewById<View>(R.id.last_login_wechat).visibility = View.INVISIBLE
            findViewById<View>(R.id.last_login_qq).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.last_login_wechat).visibility = View.INVISIBLE
            findViewById<View>(R.id.last_login_qq).visibility = View.INVISIBLE
        }

        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result : LoginResult) {
                accessToken = result.accessToken

                onObtainProfile(Profile.getCurrentProfile())

            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                var str = String.format("登录失败")
                ToastUtil.showToast(str)
                Log.d(TAG, "-- onError: " + error.message)
            }
        })
        // Covers the case where the Facebook profile loads after onSuccess. Tracking is stopped in
        // onDestroy.
        profileTracker = object : ProfileTracker() {
            protected override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                onObtainProfile(currentProfile)
            }
        }

        // Configure sign-in from a preset GoogleSignInOptions.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build()

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        EventBus.getDefault().register(this)

    }

    protected override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        profileTracker?.stopTracking()
    }

    /**
     * EventBus calls this on the main thread for each posted UserInfoWrapper. The screen finishes
     * with RESULT_OK only if AccountManager now reports a login; otherwise it stays open.
     */
    fun onEventMainThread(event : UserInfoWrapper) {
        if (AccountManager.getInstance().isLoggedIn()){
            setResult(RESULT_OK)
            finish()
        }
    }

    protected override fun shouldRegisterActivity() : Boolean {
        return true
    }

}
