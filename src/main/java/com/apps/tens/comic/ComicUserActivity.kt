/*
 * Shows one comic chapter at a time, fetched by loadChapter through CacheUtil.loadComicChapter,
 * either as a list of scaled images or, when the answer asks for login, payment or a spend
 * confirmation, as a panel in payContainer that takes the place of the images. showChapter stores
 * the answer in chapter and orderNum, and the previous and next buttons, the catalog and the
 * EventBus events all read these to build the next request. The catalog side panel is filled once
 * from the novel detail and kept in step with orderNum. A failed load swaps in a reload panel
 * whose event repeats the request.
 */
package com.apps.tens.comic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.apps.tens.R
import com.apps.tens.ainannt.ChapterPayInfo
import com.apps.tens.ainannt.NovelInfo
import com.apps.tens.comic.event.ComicState
import com.apps.tens.comic.event.ComicStatePlaceholder
import com.apps.tens.comic.holder.ComicNeedPayViewHolder
import com.apps.tens.comic.holder.ComicNotEnoughMoneyViewHolder
import com.apps.tens.comic.holder.ComicNotLoginViewHolder
import com.apps.tens.comic.holder.ComicReloadViewHolder
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.CacheUtil
import com.apps.tens.common.utils.ImageLoader
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.novelcatalog.ComicCatalogsFragment
import com.apps.tens.reader.ReaderColorScheme
import de.greenrobot.event.EventBus
import platform.http.handler.StrictJsonHandler
import platform.http.response.ExceptionResponse
import platform.http.response.TextResponse

/**
 * Comic reader: the images of one chapter from /comicbook/read shown top to bottom, previous and
 * next chapter, the chapter catalog (ComicCatalogsFragment) and, for a locked chapter, the
 * paywall panel in place of the images.
 */
class ComicUserActivity : BaseActivity(), View.OnClickListener, ComicCatalogsFragment.ChapterClickListener {

    companion object {
        /** Intent extra holding the chapter order to open. */
        val chapterOrderKey = "CHAPTER_ORDER"

        @JvmStatic
        fun newIntent(context: Context, novelId: String, chapterId: Int): Intent {
            return createIntent(context, novelId, chapterId)
        }

        @JvmStatic
        fun createIntent(context: Context, novelId: String, order: Int): Intent {
            // NOVEL_ID and the order are read back in onCreate; an intent without the order extra
            // opens with -1, which leaves the choice of chapter to the server.
            val intent = Intent(context, ComicUserActivity::class.java)
            intent.putExtra("NOVEL_ID", novelId)
            intent.putExtra(chapterOrderKey, order)
            return intent
        }
    }

    /**
     * Stays empty when the extra is missing, and is still sent as novel_id.
     */
    private var novelId = ""
    /** -1 until a chapter is known: the server then picks the chapter. */
    private var orderNum = -1
    /**
     * The last chapter shown; null until the first successful load, and handleText checks that
     * null to decide whether to show the reload panel.
     */
    private var chapter: ComicChapter? = null
    private lateinit var titleText: TextView
    private lateinit var listView: ListView
    private lateinit var payContainer: FrameLayout
    private lateinit var catalogView: View
    private lateinit var catalogFragment: ComicCatalogsFragment
    private val adapter = ImageAdapter()
    /**
     * Fixed colours passed to every panel holder built in this class, so all pay and reload panels
     * share one light look.
     */
    private val colorSetting = ReaderColorScheme(Color.WHITE, 0xFF333333.toInt(), 0xFF333333.toInt(),
            0xFF999999.toInt(), 0xFFEF3A3A.toInt(), 0xFFDDDDDD.toInt(), 0xFFEEEEEE.toInt(),
            0xFFEF3A3A.toInt(), R.drawable.reader_load_333333, 0xFF666666.toInt())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comic_user_activity)
        novelId = intent.getStringExtra("NOVEL_ID") ?: ""
        orderNum = intent.getIntExtra(chapterOrderKey, -1)

        titleText = findViewById(R.id.common_title_bar_title_text_view)
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener(this)
        findViewById<View>(R.id.comic_prev_button).setOnClickListener(this)
        findViewById<View>(R.id.comic_next_button).setOnClickListener(this)
        findViewById<View>(R.id.comic_catalog_button).setOnClickListener(this)
        listView = findViewById(R.id.comic_image_list)
        listView.adapter = adapter
        payContainer = findViewById(R.id.comic_pay_container)
        catalogView = findViewById(R.id.comic_catalog_view)
        catalogView.setOnClickListener(this)

        catalogFragment = ComicCatalogsFragment.newInstance(this)
        // commitNow attaches the fragment at once, so loadCatalog and showChapter can call
        // setNovel and selectChapter on it without waiting for a pending transaction.
        supportFragmentManager.beginTransaction().replace(R.id.comic_catalog_container, catalogFragment).commitNow()
        // Registered before the first load, so ComicState and ComicStatePlaceholder events reach
        // the onEventMainThread methods; unregistered again in onDestroy.
        EventBus.getDefault().register(this)
        // autoPay null makes a plain read that carries no purchase parameters.
        loadChapter(orderNum, null)
        loadCatalog()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun loadCatalog() {
        CacheUtil.loadNovelDetail(this, novelId, object : StrictJsonHandler<NovelInfo>() {
            override fun onSuccess(result: NovelInfo) {
                // The answer can arrive after the screen has started closing; in that case the
                // fragment is left untouched.
                if (!isFinishing) {
                    catalogFragment.setNovel(result)
                    // While orderNum is still -1 no row is selected here; showChapter selects the
                    // row once the chapter's real order arrives.
                    if (orderNum > 0) {
                        catalogFragment.selectChapter(orderNum)
                    }
                }
            }
        })
    }

    /**
     * Loads the chapter with the given order (-1: the server's choice). A non-null autoPay buys a
     * chapter the pay panel asked about; true also keeps buying without asking.
     */
    private fun loadChapter(order: Int, autoPay: Boolean?) {
        val params = HashMap<String, String>()
        params["novel_id"] = novelId
        // An order of -1 or 0 leaves out order_num, so the server picks the chapter.
        if (order > 0) {
            params["order_num"] = order.toString()
        }
        if (autoPay != null) {
            // Example: autoPay true sends consumption_remind=0 and buy=1; autoPay false sends
            // consumption_remind=1 and buy=1.
            params["consumption_remind"] = if (autoPay) "0" else "1"
            params["buy"] = "1"
        }
        // Hidden again by hideLoading in onFinish below.
        showLoading2()
        CacheUtil.loadComicChapter(params, object : StrictJsonHandler<ComicChapter>() {
            override fun onSuccess(result: ComicChapter) {
                showChapter(result)
            }

            override fun handleException(result: ExceptionResponse) {
                super.handleException(result)
                // After an exception the reload panel replaces whatever panel was shown, even when
                // a chapter is already on screen.
                showReload()
            }

            override fun handleText(result: TextResponse) {
                super.handleText(result)
                // A text answer falls back to the reload panel only when no chapter was ever
                // shown; otherwise the current chapter stays.
                if (chapter == null) {
                    showReload()
                }
            }

            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }
        })
    }

    private fun showChapter(result: ComicChapter) {
        chapter = result
        // Keeps orderNum in step with the server's answer, so after a -1 request the events and
        // the catalog use the chapter actually shown.
        orderNum = result.orderNum
        titleText.text = result.title
        // Old panels are dropped first; the branches below add at most one new panel.
        payContainer.removeAllViews()
        // The order of checks matters: showPay with hasLogin 0 asks to log in, showPay alone means
        // there is not enough money, and only without showPay does a consumption reminder ask to
        // confirm the spend.
        if (result.showPay == 1 && result.hasLogin == 0) {
            val holder = ComicNotLoginViewHolder(this, payContainer, colorSetting)
            holder.setData(result)
            payContainer.addView(holder.viewGroup)
        } else if (result.showPay == 1) {
            val holder = ComicNotEnoughMoneyViewHolder(this, payContainer, colorSetting)
            holder.setData(result)
            payContainer.addView(holder.viewGroup)
        } else if (result.showConsumptionRemind == 1) {
            val holder = ComicNeedPayViewHolder(this, payContainer, colorSetting)
            holder.setData(result)
            payContainer.addView(holder.viewGroup)
        }
        // Locked exactly when a branch above added a panel; for example showPay 0 with
        // showConsumptionRemind 0 adds no child, so the images are shown and the panel is hidden.
        val locked = payContainer.childCount > 0
        payContainer.visibility = if (locked) View.VISIBLE else View.GONE
        // An empty list while locked keeps the chapter's images out of view behind the panel.
        adapter.images = if (locked) ArrayList() else result.images
        adapter.notifyDataSetChanged()
        // Each newly loaded chapter starts again from its first image.
        listView.setSelection(0)
        catalogFragment.selectChapter(orderNum)
    }

    private fun showReload() {
        // Replaces any pay panel; the image list is left as it was.
        payContainer.removeAllViews()
        val holder = ComicReloadViewHolder(this, payContainer, colorSetting)
        payContainer.addView(holder.viewGroup)
        payContainer.visibility = View.VISIBLE
    }

    /** Continue reading on the pay panel: buy this chapter; the box asks to buy on without asking. */
    fun onEventMainThread(event: ComicState) {
        // Reloads the chapter on screen with event.value as autoPay, so buy=1 is sent; orderNum is
        // the one set by the last showChapter or by the intent.
        loadChapter(orderNum, event.value)
    }

    /** Reload button of the load-failure panel. */
    fun onEventMainThread(event: ComicStatePlaceholder) {
        // Repeats the read for the same order, without purchase parameters.
        loadChapter(orderNum, null)
    }

    override fun onChapterClick(chapterPayInfo: ChapterPayInfo) {
        // Closes the catalog before the new load starts.
        catalogView.visibility = View.GONE
        loadChapter(chapterPayInfo.orderNum, null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_title_bar_left_button -> finish()
            R.id.comic_prev_button -> {
                // Copied to a local because chapter is a mutable property and cannot be
                // smart-cast; with no chapter loaded yet, both buttons only show a toast.
                val current = chapter
                // A beforeOrderNum of 0 or less means there is no earlier chapter.
                if (current != null && current.beforeOrderNum > 0) {
                    loadChapter(current.beforeOrderNum, null)
                } else {
                    ToastUtil.showToast("已经是第一话了")
                }
            }
            R.id.comic_next_button -> {
                val current = chapter
                if (current != null && current.nextOrderNum > 0) {
                    loadChapter(current.nextOrderNum, null)
                } else {
                    ToastUtil.showToast("已经是最后一话了")
                }
            }
            // The catalog overlay is opened by its button and closed again by a tap on
            // comic_catalog_view itself.
            R.id.comic_catalog_button -> catalogView.visibility = View.VISIBLE
            R.id.comic_catalog_view -> catalogView.visibility = View.GONE
        }
    }

    /** The chapter's images, one full-width row each, scaled to their stated size. */
    inner class ImageAdapter : BaseAdapter() {
        /**
         * Replaced as a whole by showChapter, which calls notifyDataSetChanged after each
         * replacement.
         */
        var images: ArrayList<ComicChapter.ImageItem> = ArrayList()

        override fun getCount(): Int = images.size

        override fun getItem(position: Int): Any = images[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled, so the height set below can carry over from an earlier image when
            // the new item has no size.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.comic_user_image_item, parent, false)
            val imageView = view.findViewById<ImageView>(R.id.comic_image_view)
            val item = images[position]
            val width = parent.width
            // The height follows the list width times the image's aspect ratio: a list 1080 wide
            // with an 800x1200 image gives 1080*1200/800 = 1620, in integer math. It is skipped
            // when either image size is 0 or the list has not been laid out yet.
            if (item.width > 0 && item.height > 0 && width > 0) {
                imageView.layoutParams.height = width * item.height / item.width
            }
            ImageLoader.displayImage(imageView, item.image, R.drawable.common_image_not_loaded_90_120)
            return view
        }
    }
}
