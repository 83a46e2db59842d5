/*
 * Receives vendor push taps delivered as ACTION_VIEW intents, where the data URI carries the real
 * target in its "schema" query parameter and the push id in "msg_id". The activity finishes at
 * once and starts HomeActivity when the app is not in front. It then routes the schema through
 * PushRouter and sends an open event to MobclickAgent. The event name is picked by checking the
 * device's system ROM through SystemUtiles.
 */
package com.apps.tens.common.push

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.apps.tens.HomeActivity
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.UrlParser
import com.umeng.analytics.MobclickAgent
import platform.push.util.SystemUtiles

/**
 * Handles vendor push links delivered as ACTION_VIEW intents
 */
class ThirdPushActivity : BaseActivity() {
    /**
     * Checks whether the top activity of the running task belongs to this app
     * @param context Context
     * @return true if the top activity name contains the package name, otherwise false
     */
    fun isTopActivy(context: Context): Boolean {
        // Stringifies the most recent task's top activity and checks whether it contains this
        // package name; an empty task list returns false.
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
        // Calling finish() early keeps this screen off the back stack, and the code below still
        // runs.
        finish()

        val intent = intent
        if (Intent.ACTION_VIEW == intent.action) {
            val uri: Uri? = intent.data
            if (uri != null) {
                finish()
                if (!isTopActivy(this)) {
                    val homeIntent = Intent(this, HomeActivity::class.java)
                    homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(homeIntent)
                }

                // Without a schema query parameter the method returns here, after HomeActivity may
                // already have been started, so nothing is routed or logged.
                val schema = uri.getQueryParameter("schema") ?: return
                val pushId = uri!!.getQueryParameter("msg_id")
                val map : HashMap<String, String> = HashMap()
                val uriParse = UrlParser.parse(schema!!)
                when(uriParse?.authority){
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
                // PUSH_ID is added only when msg_id is present, so the map may hold only NAME, or
                // be empty.
                if (pushId != null) {
                    map.put("PUSH_ID", pushId)
                }
                PushRouter.dispatch(this, schema)
                // The ROM checks run in order and the first match picks the event name. On any
                // other ROM no event is sent, even though routing has already happened.
                if(SystemUtiles.isMIUI()) {
                    MobclickAgent.onEvent(this, "XIAOMI_PUSH_OPEN", map)
                }else if (SystemUtiles.isEMUI()) {
                    MobclickAgent.onEvent(this, "HUAWEI_PUSH_OPEN", map)
                }else if(SystemUtiles.isFLYME()){
                    MobclickAgent.onEvent(this, "MEIZU_PUSH_OPEN", map)
                }
            }
        }
    }
}
