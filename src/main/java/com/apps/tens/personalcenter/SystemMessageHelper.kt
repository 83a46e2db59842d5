/*
 * Keeps track of which system message ids have been read, in a list loaded once from preferences
 * and written back as a JSON array after each save.
 */
package com.apps.tens.personalcenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.apps.tens.common.utils.PrefsStore

object SystemMessageHelper {
    private const val PREF_KEY_READED_SYSTEM_MESSAGE_ID = "SYS_MSG_READ_ID"

    private var readedIdList: ArrayList<String>? = null

    @JvmStatic
    fun saveReadedId(id: String) {
        initList()
        // Duplicates are not filtered, so saving the same id twice stores it twice.
        readedIdList!!.add(id)
        PrefsStore.setString(PREF_KEY_READED_SYSTEM_MESSAGE_ID, JSON.toJSONString(readedIdList))
    }

    @JvmStatic
    fun checkReaded(id: String): Boolean {
        initList()
        return readedIdList!!.contains(id)
    }

    /**
     * Loads only while the cached list is null, so later calls reuse the in-memory copy.
     */
    fun initList() {
        if (readedIdList == null) {
            val save = PrefsStore.getString(PREF_KEY_READED_SYSTEM_MESSAGE_ID, "")
            if (TextUtils.isEmpty(save)) {
                readedIdList = ArrayList()
            } else {
                readedIdList = JSON.parseArray(save, String::class.java) as ArrayList<String>
            }
        }
    }
}
