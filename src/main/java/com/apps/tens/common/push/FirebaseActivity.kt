/*
 * Acts as a pass-through screen for a tapped push notification: it finishes itself at once, starts
 * HomeActivity when this app is not in the foreground, and then reads the push payload from its
 * own intent. Only intents whose action is "click_jump_action" and whose extras hold non-null
 * "schema" and "msg_id" values go further. The schema URL is handed to PushRouter.dispatch, and an
 * analytics map is built from the URI host plus the message id. That map is sent through
 * MobclickAgent only when an analytics key is configured.
 */
package com.apps.tens.common.push

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.apps.tens.HomeActivity
import com.apps.tens.common.UrlConstants
import com.apps.tens.common.uibase.BaseActivity
import com.umeng.analytics.MobclickAgent

class FirebaseActivity : BaseActivity() {


    /**
     * Checks whether the top activity of the running task belongs to this app
     *
     * @param context Context
     * @return true if the top activity name contains the package name, otherwise false
     */
    fun isTopActivy(context: Context): Boolean {
        // Asks ActivityManager for the one most recent task and turns its top activity into a
        // string, in the form "ComponentInfo{package/class}". The result is true when this app's
        // package name appears anywhere in that string, so
        // "ComponentInfo{com.apps.tens/com.apps.tens.HomeActivity}" yields true. An empty task
        // list yields false.
        var isTop = false
        val packageName = context.packageName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val cn =
            am.getRunningTasks(1) as ArrayList<ActivityManager.RunningTaskInfo>

        val name = if (cn.size > 0) "${cn[0].topActivity}" else null
        if (name == null) {
            return isTop
        } else {
            isTop = name.indexOf(packageName, 0) != -1


        }
        return isTop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only marks this activity to close after onCreate returns, so all the code below
        // still runs in this call.
        finish()
        if (!isTopActivy(this)) {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TOP brings back an existing HomeActivity and removes the activities above it,
            // so the user lands on a fresh home screen under whatever the router opens next.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        if ("click_jump_action" == getIntent().getAction()) {
            // The non-null assertions mean that an intent with this action and no extras throws
            // here.
            if (getIntent().getExtras()!!.containsKey("schema") && getIntent().getExtras()!!
                    .get("schema") != null && getIntent().getExtras()!!
                    .containsKey("msg_id") && getIntent().getExtras()!!
                    .get("msg_id") != null
            ) {
                val urlString = getIntent().getExtras()!!.get("schema").toString()
                val uri = Uri.parse(urlString) ?: return
                val msgId = "${getIntent().getExtras()!!.get("msg_id")}"
                val map : HashMap<String, String> = HashMap()
                when(uri.host){
                    "comment" ->{
                        map.put("NAME", "PUSH_COMMENT_OPEN")
                    }
                    "h5" ->{
                        map.put("NAME", "PUSH_H5_OPEN")
                    }
                    "sys_msg" ->{
                        map.put("NAME", "PUSH_SYS_MSG_OPEN")
                    }
                    "book_detail" -> {
                        map.put("NAME", "PUSH_BOOK_DETAIL_OPEN")
                    }
                }
                map.put("PUSH_ID",msgId)
                // Routing happens whether or not analytics is enabled; only the event below
                // depends on the key.
                PushRouter.dispatch(this, urlString)
                if (!TextUtils.isEmpty(UrlConstants.analyticsKey)) {
                    MobclickAgent.onEvent(this, "GOOGLE_PUSH_OPEN", map)
                }
            }

        }
    }
}
