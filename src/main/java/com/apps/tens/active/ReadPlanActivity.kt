/*
 * Loads a reading-plan summary from the /readingprogram/myreading endpoint and shows it in two
 * places: a list header built once by initHeadView, and a list of recommended books supplied by
 * the inner adapter. Both read the shared readPlanData field. onCreate must run initView before
 * initData, because initHeadView assigns the lateinit header views that refreshHeadView uses when
 * a response arrives. Each successful response replaces readPlanData, redraws the header and
 * notifies the adapter. The header button repeats the request with an award flag, and a
 * UserInfoWrapper event reloads everything.
 */
package com.apps.tens.active

import com.apps.tens.account.AccountManager

import com.apps.tens.common.ainannt.ConnInfoClient

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.fihat.user.UserInfoWrapper
import com.apps.tens.active.nn.ReadingHome
import com.apps.tens.active.widget.ReadPlanView
import com.apps.tens.common.OnNoRepeatClickListener
import platform.http.handler.StrictJsonHandler
import platform.http.response.BaseResponse
import com.apps.tens.common.push.PushRouter
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.ReadPlanDialog
import com.apps.tens.common.utils.ScreenUtils
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.common.utils.bindView
import com.apps.tens.common.widget.roundedimageview.CircleImageView
import com.limxing.xlistview.view.XListView
import de.greenrobot.event.EventBus
import java.util.HashMap

class ReadPlanActivity : BaseActivity() {
    private val listView by bindView<XListView>(R.id.list_view)
    private val iv_left by bindView<ImageView>(R.id.common_title_bar_left_button)
    private val tv_right by bindView<TextView>(R.id.tv_rule)
    private lateinit var tv_listen_text: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvTime: TextView
    private lateinit var llParent: LinearLayout
    private lateinit var ivAvatar: CircleImageView
    private var adapter: ReadPlanAdapter? = null
    /**
     * Starts as an empty ReadingHome so the adapter count and the rule dialog can read it before
     * the first response arrives.
     */
    private var readPlanData: ReadingHome = ReadingHome()

    fun refreshHeadView() {
        tv_listen_text.text = readPlanData.listenText
        tvTime.text = readPlanData.myReading.toString()
        tvConfirm.text = Html.fromHtml(readPlanData.btn.text)
        if (readPlanData.btn.status == 1) {
            tvConfirm.setBackgroundResource(R.drawable.common_round_corner_background_red)
        } else {
            tvConfirm.setBackgroundResource(R.drawable.common_round_corner_background_gray)
        }
        // The button is clickable only when status is 1, the same condition that gives it the red
        // background.
        tvConfirm.isClickable = readPlanData.btn.status == 1
        ImageLoader.displayImageSafely(ivAvatar, AccountManager.getInstance().userInfo.headImgUrl)
        // Clears the previous rows so that a refresh after the award request does not stack a
        // second copy of the grid.
        llParent.removeAllViews()
        // Gives the index of the last row, four programs per row. With 10 programs, ceil(10/4.0)
        // is 3, so viewNumber is 2 and rows 0..2 are built. With no programs the range is 0..-1
        // and no rows are added.
        val viewNumber = Math.ceil(readPlanData.readPrograms.size / 4.0).toInt() - 1
        (0..viewNumber).forEachIndexed { index1, _ ->
            val viewItem = layoutInflater.inflate(R.layout.view_read_plan_4, null)
            var viewChild = mutableListOf<ReadPlanView>()
            viewChild.add(viewItem.findViewById(R.id.view_1))
            viewChild.add(viewItem.findViewById(R.id.view_2))
            viewChild.add(viewItem.findViewById(R.id.view_3))
            viewChild.add(viewItem.findViewById(R.id.view_4))
            // Odd rows are filled in reverse order
            if (index1 % 2 != 0) {
                viewChild.reverse()
            }
            viewChild.forEachIndexed { index, _ ->
                val position = index1 * 4 + index
                // Only cells that have a program are made visible and given data. Cells in the
                // last partial row are left as inflated.
                if (position < readPlanData.readPrograms.size) {
                    viewChild[index].visibility = View.VISIBLE
                    viewChild[index].setData(position, readPlanData.readPrograms)
                }
            }
            llParent.addView(viewItem)
        }
    }


    fun initView() {
        listView.setPullRefreshEnable(false)
        // Creating the header here also assigns the lateinit header fields that refreshHeadView
        // needs later.
        listView.addHeaderView(initHeadView())
        adapter = ReadPlanAdapter(this)
        listView.setAdapter(adapter)

        iv_left.setOnClickListener { finish() }
        tv_right.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val dialog = ReadPlanDialog(this@ReadPlanActivity, R.style.Dialog_FS)
                dialog.show()
                dialog.setRegulation(readPlanData.regulation)
                // Once the dialog is shown, its window is stretched to the full screen width and
                // height.
                val lp = dialog.window!!.attributes
                lp.width = ScreenUtils.getScreenWidth(this@ReadPlanActivity)
                lp.height = ScreenUtils.getScreenHeight(this@ReadPlanActivity)
                dialog.window!!.attributes = lp
            }
        })
    }

    fun initData() {
        showLoading2()
        // Sends an empty query. The loading indicator shown just before is hidden in preHandle,
        // while onSuccess handles only the parsed ReadingHome.
        ConnInfoClient("/readingprogram/myreading").get(HashMap(), object : StrictJsonHandler<ReadingHome>() {
            override fun preHandle(result: BaseResponse?) {
                super.preHandle(result)
                hideLoading()
            }

            override fun onSuccess(data: ReadingHome) {
                readPlanData = data
                refreshHeadView()
                adapter?.notifyDataSetChanged()
            }

        })

    }

    fun initHeadView(): View {
        val view = layoutInflater.inflate(R.layout.view_head_read_plan, null)
        ivAvatar = view.findViewById(R.id.iv_admin)
        tvTime = view.findViewById(R.id.tv_time)
        llParent = view.findViewById(R.id.ll_parent)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tv_listen_text = view.findViewById(R.id.tv_listen_text)
        tvConfirm.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // A logged-out user is sent to login and no request is made.
                if (!AccountManager.getInstance().isLoggedIn) {
                    AccountManager.getInstance().openLogin(this@ReadPlanActivity)
                    return
                }
                val query = HashMap<String, String>()
                // Calls the same endpoint with getmyreadingaward=1. The response replaces the
                // whole page state, just as in initData, but no loading indicator is shown for
                // this request.
                query["getmyreadingaward"] = "1"
                ConnInfoClient("/readingprogram/myreading").get(query, object : StrictJsonHandler<ReadingHome>() {
                    override fun onSuccess(data: ReadingHome) {
                        // A toast appears only when the server sends a non-empty message.
                        if (!TextUtils.isEmpty(data.toast)) {
                            ToastUtil.showToast(data.toast)
                        }
                        readPlanData = data
                        refreshHeadView()
                        adapter?.notifyDataSetChanged()
                    }

                })

            }
        })

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_plan)
        initView()
        initData()
        // Registers for events so that later user-info changes can trigger a reload. onDestroy
        // unregisters to balance this call.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Found by greenrobot EventBus through its onEventMainThread naming, so it runs on the main
     * thread. Any UserInfoWrapper event refetches the plan, which also redraws the avatar.
     */
    fun onEventMainThread(event: UserInfoWrapper) {
        initData()
    }

    /**
     * Declared inner so it reads the activity's current readPlanData. After readPlanData is
     * reassigned, notifyDataSetChanged makes the row count follow the new recBooks.
     */
    inner class ReadPlanAdapter(val context: Context) : BaseAdapter() {
        override fun getCount(): Int {
            return readPlanData.recBooks.size
        }

        override fun getItem(position: Int): Any {
            return readPlanData.recBooks[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses recycled row views and the Holder stored in their tag, so findViewById runs only
         * when a row is first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: Holder
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_read_plan, null)
                holder = Holder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as Holder
            }
            val item = getItem(position) as ReadingHome.BookItem
            ImageLoader.displayImage(holder.ivCover, item.pic, R.drawable.common_image_not_loaded_90_120)
            holder.tvAuthor.text = item.authorName
            holder.tvIntroduction.text = item.summary
            holder.tvName.text = item.novelName
            holder.tvTag.text = item.tagName
            // The listener is set again on every bind, so a recycled row dispatches the schema of
            // the item it now shows, not the one it showed before.
            convertView!!.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(v: View?) {
                    PushRouter.dispatch(this@ReadPlanActivity, item.schema)
                }
            })

            return convertView
        }
    }

    /**
     * Caches a row's child views once per inflated row.
     */
    class Holder(view: View) {
        var ivCover: ImageView = view.findViewById(R.id.iv_cover)
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var tvTag: TextView = view.findViewById(R.id.tv_tag)
        var tvAuthor: TextView = view.findViewById(R.id.tv_author)
        var tvIntroduction: TextView = view.findViewById(R.id.tv_introduction)
    }
}
