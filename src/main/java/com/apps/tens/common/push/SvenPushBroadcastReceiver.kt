/*
 * Handles the two push broadcasts: notification opened and notification received. Both paths
 * record the push_id through AnalyticsTracker. They then map the schema's authority to a NAME and
 * send a "PUSH" MobclickAgent event, but only when that authority is one of the four known ones.
 * The opened path also starts HomeActivity when the app is not in front, and afterwards routes the
 * schema through PushRouter. The received path instead posts a Marker on the default EventBus and
 * does no routing.
 */
package com.apps.tens.common.push

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.apps.tens.HomeActivity
import com.apps.tens.common.utils.AnalyticsTracker
import com.apps.tens.common.utils.UrlParser
import com.apps.tens.personalcenter.ntafff.Marker
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

/**
 * Receives Sven push notification opened/received broadcasts
 */
class SvenPushBroadcastReceiver : BroadcastReceiver() {
    /**
     * Log tag used for the onReceive trace.
     */
    val TAG: String = "SvenPushReceiver"

    /**
     * Checks whether the top activity of the running task belongs to this app
     * @param context Context
     * @return true if the top activity name contains the package name, otherwise false
     */
    fun isTopActivy(context: Context): Boolean {
        // Reports whether this app's package name appears in the string of the most recent task's
        // top activity; an empty task list returns false.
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

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        Log.d(TAG, "[SvenPushReceiver] onReceive - " + intent.action + ", extras: " + bundle?.getString("schema"))

        if ("sven.android.intent.NOTIFICATION_OPENED" == intent.action) {
            // Both branches assert that extras exist. A missing push_id is tracked as an empty
            // string.
            val pushId = bundle!!.getString("push_id", "")
            AnalyticsTracker.trackPushEvent("PUSH_OPENED", pushId)
            val schema = bundle!!.getString("schema")

            if (!isTopActivy(context)) {
                val homeIntent = Intent(context, HomeActivity::class.java)
                // NEW_TASK is needed because a broadcast receiver's context has no activity task
                // of its own to start into.
                homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(homeIntent)
            }
            val uri = schema?.let { UrlParser.parse(it) }
            val map : HashMap<String, String> = HashMap()
            when(uri?.authority){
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
            // Unlike the activity handlers, this event carries no PUSH_ID, and it is skipped
            // entirely for unknown authorities.
            if(map.size > 0){
                MobclickAgent.onEvent(context, "PUSH", map)
            }

            // HomeActivity is started before dispatching, so the routed screen opens on top of it.
            if (schema != null) PushRouter.dispatch(context, schema)
        } else if ("sven.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            // The Marker is posted before any tracking or parsing happens.
            EventBus.getDefault().post(Marker())
            val pushId = bundle!!.getString("push_id", "")
            AnalyticsTracker.trackPushEvent("PUSH_RECEIVED", pushId)
            val schema = bundle!!.getString("schema")
            val uri = schema?.let { UrlParser.parse(it) }
            val map : HashMap<String, String> = HashMap()
            when(uri?.authority){
                "comment" ->{
                    map.put("NAME", "PUSH_COMMENT_RECEIVE")
                }
                "h5" ->{
                    map.put("NAME", "PUSH_H5_RECEIVE")
                }
                "sys_msg" ->{
                    map.put("NAME", "PUSH_SYS_MSG_RECEIVE")
                }
                "book_detail" -> {
                    map.put("NAME", "PUSH_BOOK_DETAIL_RECEIVE")
                }
            }
            if(map.size > 0){
                MobclickAgent.onEvent(context, "PUSH", map)
            }
        }
    }
}
