/*
 * Runs an auto-read mode in the reader. A divider line sweeps down the screen: the next page shows
 * above it and the old page stays below it, and the page turn finishes once the divider reaches
 * the bottom. A Handler loop moves the divider by speed every 10 ms and invalidates readerView,
 * which is expected to call autoReadDraw to composite the two cached page bitmaps and the line
 * bitmap. init must run before anything else, because it binds the activity, screen size, views
 * and line bitmap. start then keeps the screen on, shows the overlay and begins the first page,
 * and forceStop or onBack end the mode and record reading stats.
 */
package com.apps.tens.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.apps.tens.Application
import com.apps.tens.R
import com.apps.tens.active.ReadPlanSpeakTracker
import com.apps.tens.active.nn.ReadStat
import com.apps.tens.common.utils.PrefsStore
import com.apps.tens.common.utils.ScreenUtils
import com.apps.tens.common.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import kotlin.math.abs

class AutoReadHelper {


    /** 自动阅读分隔线当前的位置 **/
    private var autoReadPos = 0f
    private var width = 0
    private var height = 0
    /**
     * Pixels added to the divider per 10 ms tick. initView replaces it with the saved slider
     * progress mapped as (progress + 1) / 2, so progress 5 gives 3.0.
     */
    private var speed = 5f

    /**
     * Each message advances the divider and posts the next message after 10 ms, so one message
     * keeps the loop running until the bottom is reached. At speed 3 on a 1920-pixel screen this
     * takes about 640 ticks.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // autoReadPos can overshoot height by up to one speed step before this check stops the
            // loop.
            if (autoReadPos < height) {
                autoReadPos += speed
                readerActivity.readerView.invalidate()
                this.sendEmptyMessageDelayed(0, 10)
            } else {
                finishPage()
            }
        }
    }

    /**
     * 是否已经开始滑动 true表示已经开始滑动
     **/
    private var moved = false

    /**
     * Set by autoReadOnePage and cleared by finishPage or forceStop.
     */
    private var autoReading = false
    private val bitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Both page bitmaps are references taken from readerView in autoReadOnePage, and they are only
     * read in autoReadDraw.
     */
    private var newPageBitmap: Bitmap? = null
    private var oldPageBitmap: Bitmap? = null
    private var lineBitmap: Bitmap? = null
    private lateinit var rootLayout: RelativeLayout
    private lateinit var closeText: TextView
    private lateinit var menuLayout: RelativeLayout
    private lateinit var speedText: TextView
    private lateinit var seekbar: SeekBar
    private lateinit var readerActivity: HReaderActivity

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        rootLayout = readerActivity.findViewById(R.id.rl_auto_read_root)
        menuLayout = readerActivity.findViewById(R.id.rl_auto_read_menu)
        speedText = readerActivity.findViewById(R.id.tv_auto_read_speed)
        seekbar = readerActivity.findViewById(R.id.seekbar_auto_read)
        closeText = readerActivity.findViewById(R.id.tv_auto_read_close)

        rootLayout.setOnClickListener { toggleMenu() }

        // Returns true for every event, so the listener consumes all touches and a click must be
        // triggered manually on ACTION_UP.
        rootLayout.setOnTouchListener { _, event ->
            when {
                event.action == MotionEvent.ACTION_DOWN -> {
                    downY = event.y.toInt()
                    moved = false
                    // Clears pending messages so the divider holds still while the finger is down.
                    handler.removeCallbacksAndMessages(null)
                }
                event.action == MotionEvent.ACTION_MOVE -> {
                    if (menuLayout.visibility == View.VISIBLE) {
                        return@setOnTouchListener true
                    }

                    var delta = event.y.toInt() - downY

                    // 是否开始改变
                    if (!moved) {
                        // The divider does not follow the finger until it has moved more than 50
                        // px. downY is then reset, so the first 50 px are not applied as a jump.
                        if (abs(delta) > 50) { // 开始滑动
                            moved = true
                            downY = event.y.toInt()
                            delta = 0
                        }
                    }

                    // 执行改变
                    if (moved) {
                        // 若介于第一页与第二页
                        if (1 <= autoReadPos.toInt() + delta && autoReadPos.toInt() + delta <= height) {
                            autoReadPos += delta
                            readerActivity.readerView.invalidate()
                        }
                        downY = event.y.toInt()
                    }
                }
                event.action == MotionEvent.ACTION_UP -> {
                    // The loop restarts on every release, whether or not a drag happened.
                    handler.sendEmptyMessage(0)
                    if (!moved) {
                        rootLayout.performClick()
                    }
                }
            }
            return@setOnTouchListener true
        }

        closeText.setOnClickListener {
            forceStop()
        }

        // With no saved value, progress 5 gives speed (5 + 1) / 2 = 3.0.
        var lastPro = PrefsStore.getInt("last_auto_read_speed", 5)
        speed = (lastPro + 1) / 2f
        seekbar.progress = lastPro

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setSpeed(((progress + 1) / 2f))
                speedText.visibility = View.VISIBLE
                setMarginLeftForTextView(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                speedText.visibility = View.INVISIBLE
                // 保存最近使用的速度
                PrefsStore.setInt("last_auto_read_speed", seekBar.progress)

                var map = HashMap<String, String>()
                // Reports progress + 1, the same number shown in speedText.
                map["VALUE"] = (seekBar.progress + 1).toString()
                MobclickAgent.onEvent(Application.getContext(), "READER_AUTO_READ_SPEED", map)
            }
        })
    }

    /**
     * 保存本次自动阅读的阅读记录
     */
    private fun saveReadTime() {
        // Any exception here is swallowed and the record is skipped.
        try {
            readStat.apply {
                // count is the current page index, and durationMs is the time since the ReadStat
                // timestamp. A fresh ReadStat stamped now replaces it, so each call covers only
                // the interval since the previous one.
                count = readerActivity.readerView.currentPage.index
                durationMs = System.currentTimeMillis() - timestamp
                label = readerActivity.novel.novelId
            }
            ReadPlanSpeakTracker.recordReadStat(readStat)
            readStat = ReadStat()
            readStat.apply {
                timestamp = System.currentTimeMillis()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The Handler chain ends here because no further message is posted.
     */
    private fun finishPage() {
        autoReading = false
        readerActivity.readerView.finishPageTurn()
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun forceStop() {
        // Clears the keep-screen-on flag added by start, hides the overlay, cancels the loop and
        // redraws, then records stats.
        readerActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout.visibility = View.GONE
        autoReading = false
        handler.removeCallbacksAndMessages(null)
        readerActivity.readerView.invalidate()
        saveReadTime()
        readerActivity.resetReadTimer()
    }

    fun getSpeed(): Float {
        return speed
    }

    fun getHandler(): Handler {
        return handler
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    /**
     * Restarts the divider at the top of a new page and takes the current old and next bitmaps
     * from readerView before the loop starts drawing them.
     */
    fun autoReadOnePage() {
        this.autoReadPos = 0f
        this.autoReading = true
        this.oldPageBitmap = readerActivity.readerView.oldPageBitmap
        this.newPageBitmap = readerActivity.readerView.nextPageBitmap

        readerActivity.readerView.setNewPageContents(readerActivity.readerView.getNextPageContents())

        handler.sendEmptyMessage(0)

        // Records the stats for the time since the last save or since start.
        saveReadTime()
    }

    /**
     * Rows 0 up to autoReadPos come from the new page and the remaining rows down to height come
     * from the old page. The source and destination rects are the same, so pixels line up. On a
     * 1080x1920 screen at position 600, rows 0–599 are new and rows 600–1919 are old.
     */
    fun autoReadDraw(canvas: Canvas) {
        val selfNewPageBitmap: Bitmap? = newPageBitmap
        val selfOldPageBitmap: Bitmap? = oldPageBitmap

        // Nothing is drawn until both page bitmaps have been captured.
        if (selfNewPageBitmap != null && selfOldPageBitmap != null) {
            var topRect = Rect(0, 0, width, autoReadPos.toInt())
            var bottomRect = Rect(0, autoReadPos.toInt(), width, height)
            canvas.drawBitmap(selfNewPageBitmap, topRect, topRect, bitPaint)
            canvas.drawBitmap(selfOldPageBitmap, bottomRect, bottomRect, bitPaint)

            // 绘制间隔线
            val selfLineBitmap: Bitmap = lineBitmap!!
            // The line is stretched to full width but keeps its own height, starting at the
            // divider.
            var lineRect = Rect(0, autoReadPos.toInt(),
                    width, autoReadPos.toInt() + selfLineBitmap.height)
            canvas.drawBitmap(selfLineBitmap, null, lineRect, bitPaint)
        }
    }

    /**
     * Posts a message without clearing pending ones.
     */
    fun resume() {
        handler.sendEmptyMessage(0)
    }

    /**
     * 是否正在自动阅读
     */
    fun isAutoReading(): Boolean {
        return autoReading
    }

    /**
     * 开始自动阅读
     */
    fun start() {
        readerActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout.visibility = View.VISIBLE
        menuLayout.visibility = View.GONE
        // A fresh ReadStat is created before autoReadOnePage records it, so the record covers
        // only this session.
        readStat = ReadStat()
        readStat.apply {
            timestamp = System.currentTimeMillis()
        }
        autoReadOnePage()
    }

    private var downY = 0


    /**
     * 设置SeekBar文本框的位置
     */
    fun setMarginLeftForTextView(progress: Int) {
        // The margin is the slider's track width times progress over max, using integer division,
        // and is then shifted by half the gap between display width and slider width. For example,
        // width 1000 with 50 px padding per side, max 9 and progress 4 gives 900*4/9 = 400, and a
        // 1080-pixel display adds 40, giving 440.
        var activity = Application.getContext()
        val wm = kotlin.run {
            activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        val width = wm.defaultDisplay.width
        val params = speedText.layoutParams as RelativeLayout.LayoutParams
        val margin = (seekbar.width - seekbar.paddingLeft - seekbar.paddingRight) * progress /
                seekbar.getMax()
        params.leftMargin = margin
        params.leftMargin = margin + (width - seekbar.width) / 2
        // The label shows progress + 1, so progress 0 reads as 1.
        speedText.text=(progress + 1).toString()
        speedText.setLayoutParams(params)
    }

    /**
     * 停止自动阅读
     */
    fun stop() {
        // Pauses the loop but leaves autoReading and the overlay unchanged.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 停止自动阅读
     */
    fun onBack() {
        ToastUtil.showToast("已退出自动阅读")
        forceStop()
    }

    fun getHeight(): Int {
        return height
    }

    fun getDownY(): Int {
        return downY
    }

    fun setDownY(downY: Int) {
        this.downY = downY
    }

    fun toggleMenu() {
        // Any state other than GONE, including INVISIBLE, becomes GONE.
        this.menuLayout.visibility =
                if (this.menuLayout.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    /**
     * 设置当前速度
     */
    fun setSpeed(speed: Float) {
        this.speed = speed
    }

    fun getMoved(): Boolean {
        return moved
    }

    fun setAutoReading(autoReading: Boolean) {
        this.autoReading = autoReading
    }

    fun init(activity: HReaderActivity) {
        readerActivity = activity
        // Initial size is the full screen, and setWidth and setHeight can override it later.
        width = ScreenUtils.getScreenWidth(readerActivity)
        height = ScreenUtils.getScreenHeight(readerActivity)
        initView()
        bitPaint.isFilterBitmap = true
        bitPaint.isDither = true

        lineBitmap = BitmapFactory.decodeResource(activity.resources,
                R.drawable.line_auto_read)
    }

    fun getWidth(): Int {
        return width
    }

    fun setMoved(moved: Boolean) {
        this.moved = moved
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    /**
     * Replaced in start and after every saveReadTime, so its timestamp always marks the start of
     * the current interval.
     */
    private var readStat = ReadStat()


}
