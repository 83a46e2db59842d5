/*
 * Shows at most one promotional popup per launch and finishes at once when none is eligible. Each
 * popup is shown only once, tracked by a boolean preference. The ordinary popup's key is the class
 * simple name, and the timed popup's key is that name plus its ctime. The flag is saved before the
 * views are filled.
 */
package com.apps.tens.active

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.common.ConfigStore
import com.apps.tens.common.config.AppConfig.PopBase
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.PrefsStore
import me.panpf.sketch.SketchImageView

class GoodBooksActivity : BaseActivity() {
    private var siv_pager: SketchImageView? = null
    private var tv_title: TextView? = null
    private var tv_content: TextView? = null
    private var tv_btn: TextView? = null
    private var rlRoot: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTint(false)
        val popBase = ConfigStore.getInstance().popBase
        val timedPop = ConfigStore.getInstance().channelInfo
        val simpleName = GoodBooksActivity::class.java.simpleName
        // Either the ordinary popup has a schema and no flag, or a type 0 timed popup has a schema
        // and no flag for its ctime; type 1 is handled by the second branch.
        if ((popBase != null && !TextUtils.isEmpty(popBase.schema)
                        && !PrefsStore.getBoolean(simpleName, false))
                || (timedPop != null && timedPop.type == 0
                        && !TextUtils.isEmpty(timedPop.schema)
                        && !PrefsStore.getBoolean("$simpleName${timedPop.ctime}", false))) { // 普通弹窗或 type 为 0 的定时弹窗尚未展示过
            setContentView(R.layout.activity_good_book);
            var pop: PopBase? = popBase
            // The outer test is an OR, so this repeats its first half to learn which popup
            // matched. When both qualify, the ordinary one wins and the timed one stays eligible
            // for a later launch.
            if (popBase != null && !TextUtils.isEmpty(popBase.schema)
                            && !PrefsStore.getBoolean(simpleName, false)) {
                PrefsStore.setBoolean(simpleName, true)
            } else {
                pop = timedPop
                PrefsStore.setBoolean("$simpleName${timedPop?.ctime}", true)
            }
            siv_pager = findViewById<View>(R.id.siv_pager) as SketchImageView
            siv_pager?.displayImage(pop?.pic)
            tv_title = findViewById<View>(R.id.tv_title) as TextView
            tv_title?.text = Html.fromHtml(pop?.title)
            tv_content = findViewById<View>(R.id.tv_content) as TextView
            tv_content?.text = Html.fromHtml(pop?.summary)
            tv_btn = findViewById<View>(R.id.report_comments_tv_btn) as TextView
            tv_btn?.text = Html.fromHtml(pop?.btnText)
            // The button opens the schema through the router and closes the screen, while a tap on
            // the root only closes it.
            tv_btn?.setOnClickListener {
                PushRouter.dispatch(this@GoodBooksActivity, pop?.schema)
                finish()
            }
            rlRoot = findViewById(R.id.rl_root)
            rlRoot?.setOnClickListener { finish() }
        } else if (timedPop != null && timedPop.type == 1
                && !TextUtils.isEmpty(timedPop.schema)
                && !PrefsStore.getBoolean("$simpleName${timedPop.ctime}", false)) {// 加载定时弹窗
            setContentView(R.layout.activity_good_book_2)
            // A new ctime gives a new key, so a later timed popup is eligible again.
            PrefsStore.setBoolean("$simpleName${timedPop.ctime}", true)
            val ivBookCover: SketchImageView? = findViewById(R.id.iv_book_cover)
            ivBookCover!!.displayImage(timedPop.pic)
            ivBookCover.setOnClickListener {
                PushRouter.dispatch(this@GoodBooksActivity, timedPop.schema)
                finish()
            }
            rlRoot = findViewById(R.id.rl_root)
            rlRoot?.setOnClickListener { finish() }
        } else {
            // No eligible popup, so the screen closes without setting a layout.
            finish()
        }

    }
}
