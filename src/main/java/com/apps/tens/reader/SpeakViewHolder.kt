/*
 * Runs the read-aloud overlay of the reader. It binds the speech menu views and passes playback
 * callbacks from the TTS player on to notification updates and menu visibility. It turns taps,
 * vertical drags, seek-bar moves and radio choices into TtsPlayer calls and stored preferences.
 * init must run after activity and readView are set and before any playback callback arrives,
 * because the callbacks and handlers dereference controller and the views with !!. A Timer ticks
 * once a second through a Handler that refreshes the sleep countdown, and closeSpeak tears down
 * that timer and the media-button registration, so a later session needs init again.
 */
package com.apps.tens.reader

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.apps.tens.Application
import com.apps.tens.R
import com.apps.tens.ainannt.ChapterPayInfo
import com.apps.tens.common.uibase.BaseActivity
import com.apps.tens.common.utils.PrefsStore
import com.apps.tens.common.utils.ToastUtil
import com.apps.tens.tts.PlaybackEvent
import com.apps.tens.tts.PlaybackListener
import com.apps.tens.tts.TtsPlayer
import com.umeng.analytics.MobclickAgent

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the player's PlaybackListener; each playback callback also passes state to the
 * MusicNotification created in init.
 */
class SpeakViewHolder:PlaybackListener {
    var readView: ReaderView?=null
    var activity: BaseActivity?=null
    var llSpeakRoot: RelativeLayout?=null
    var tvSpeakCLoseTime: TextView?=null
    var tvSpeakCLose: TextView?=null
    var llSpeakMenue: LinearLayout?=null
    var seekBarSpeak: SeekBar?=null
    var rgSpeakChooseVoice: RadioGroup?=null
    var rbVoiceGirl: RadioButton?=null
    var rbVoiceBoy: RadioButton?=null
    var rgCloseChooseTime: RadioGroup?=null
    var rbCloseTimeWu: RadioButton?=null
    var rbCloseTime15: RadioButton?=null
    var rbCloseTime30: RadioButton?=null
    var rbCloseTime60: RadioButton?=null
    var rbCloseTime90: RadioButton?=null
    var tvSpeakSpeed: TextView?=null
    private var textViewPaddingLeft:Int=0
    var tvToast:TextView?=null

    /**
     * Mirrors whether rgCloseChooseTime is shown; closeTimeStatusChange flips both together and
     * hideSpeakMenue resets both.
     */
    private var closeTimeIsShow=false

    //闹钟显示
    var tvSpeakClock:TextView?=null
    /**
     * Sleep deadline in epoch seconds; 0 means no timer, and closeTimeCountDown then returns at
     * once.
     */
    private var closeTime:Long=0L
    private var timer:Timer?=null
    private var timerTask:TimerTask?=null
    var controller:MusicNotification?=null
    /**
     * 朗读中,移动手指改变句子的像素
     */
    var moveSize=0
    /**
     * Set when the user touches voice or speed, so onResume leaves the menu open and a root tap
     * only hides it; hideSpeakMenue clears it.
     */
    var isChooseVoiceOrSpeed=false
    var isSpeakMode=false //朗读模式

    var speakMenueIsShow=true  //界面的显示和隐藏
    //timer计时器
    private val handler=object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            closeTimeCountDown()
        }
    }

    override fun onPlaybackEvent(event: PlaybackEvent?) {
        controller!!.onPlay()
    }

    override fun onStart() {

    }

    /**
     * A pause brings the menu up so the user can adjust settings or resume.
     */
    override fun onPause() {
        controller!!.onPause()
        showSpeakMenue()
    }

    /**
     * Resuming hides the menu unless the user is in the middle of changing voice or speed.
     */
    override fun onResume() {
        controller!!.onPlay()
        if(!isChooseVoiceOrSpeed){
            hideSpeakMenue()
        }
    }

    override fun onStop() {
        controller!!.onStop()
        closeSpeak()
    }

    /**
     * Each progress report means speech is advancing, so the menu is hidden again.
     */
    override fun onProgress(chapter: ChapterPayInfo?, index: Int) {
        controller!!.onPlay()
        hideSpeakMenue()
    }




    fun init(){
        val audioManager=activity!!.getSystemService(
                Context.AUDIO_SERVICE) as AudioManager
        audioManager.registerMediaButtonEventReceiver(ComponentName(
                activity!!.packageName,MediaBtnReceiver::class.java.name))
        controller=MusicNotification()


        speakMenueIsShow=true
        val windowService=Application.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display=windowService.defaultDisplay
        // Drag threshold for sentence steps: on a display 2000 pixels tall, moveSize is 100, so
        // one step needs a 100-pixel vertical drag.
        moveSize=display.height/20
        llSpeakRoot=activity!!.findViewById<View>(R.id.ll_speak_root) as RelativeLayout
        tvSpeakSpeed=llSpeakRoot!!.findViewById(R.id.tv_speak_speed)
        llSpeakMenue=llSpeakRoot!!.findViewById(R.id.ll_speak_meue)
        //改变朗读速度的地方
        seekBarSpeak=llSpeakRoot!!.findViewById(R.id.seekbar_speak)
        tvSpeakClock=llSpeakRoot!!.findViewById(R.id.tv_speak_clock)
        tvSpeakCLoseTime=llSpeakRoot!!.findViewById(R.id.tv_speak_close_time)
        tvSpeakCLose=llSpeakRoot!!.findViewById(R.id.tv_speak_close)
        rgSpeakChooseVoice=llSpeakRoot!!.findViewById(R.id.rg_speak_choose_voice)
        rbVoiceGirl=llSpeakRoot!!.findViewById(R.id.rb_voice_girl)
        rbVoiceBoy=llSpeakRoot!!.findViewById(R.id.rb_voice_boy)

        rgCloseChooseTime=llSpeakRoot!!.findViewById(R.id.rg_close_choose_time)
        rbCloseTimeWu=llSpeakRoot!!.findViewById(R.id.rb_close_time_wu)
        rbCloseTime15=llSpeakRoot!!.findViewById(R.id.rb_close_time_15)
        rbCloseTime30=llSpeakRoot!!.findViewById(R.id.rb_close_time_30)
        rbCloseTime60=llSpeakRoot!!.findViewById(R.id.rb_close_time_60)
        rbCloseTime90=llSpeakRoot!!.findViewById(R.id.rb_close_time_90)
        textViewPaddingLeft=(tvSpeakSpeed!!.layoutParams as RelativeLayout.LayoutParams).leftMargin
        tvToast=llSpeakRoot!!.findViewById(R.id.tv_toast)

        //初始化显示
        //闹钟时间
        rgCloseChooseTime!!.visibility= View.GONE
        tvSpeakClock!!.visibility= View.VISIBLE
        tvSpeakCLoseTime!!.visibility= View.GONE
        //默认不定时选中
        rbCloseTimeWu!!.isChecked=true
        tvSpeakSpeed!!.visibility=View.INVISIBLE

        llSpeakRoot!!.visibility= View.VISIBLE
        llSpeakMenue!!.visibility= View.GONE

        // Voice is stored as 0 for the girl button and 1 for the boy button; speed is the
        // zero-based seek-bar progress and defaults to 5.
        val voice=PrefsStore.getInt("last_speak_voice",0)
        val speed=PrefsStore.getInt("last_speak_speed",5)
        seekBarSpeak!!.progress=speed
        llSpeakMenue!!.setOnClickListener {
            onSpeakMenuClick(it)
        }

        setMarginLeftForTextView(speed)
        if(voice==0){
            rbVoiceGirl!!.isChecked=true
        }else{
            rbVoiceBoy!!.isChecked=true
        }
        //改变朗读的进度,这里改变朗读速度的地方,改变朗读速度直接在这里
        seekBarSpeak!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tvSpeakSpeed!!.visibility= View.VISIBLE
                setMarginLeftForTextView(progress)
                isChooseVoiceOrSpeed=true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar){

            }

            override fun onStopTrackingTouch(seekBar: SeekBar){
                tvSpeakSpeed!!.visibility= View.INVISIBLE
                // Speed is saved and sent to the player only on release, so dragging just moves
                // the label; the analytics value is progress+1 to match the one-based label.
                PrefsStore.setInt("last_speak_speed",seekBar.progress)
                TtsPlayer.getInstance().setSpeed(seekBar.progress.toString(),true)
                val map:MutableMap<String,String> = HashMap()
                map["VALUE"] = (seekBar.progress+1).toString()
                MobclickAgent.onEvent(Application.instance, "SPEAK_SPEED", map)
            }
        })
        //改变朗读的人
        rgSpeakChooseVoice!!.setOnCheckedChangeListener { group, checkedId ->
            onVoiceChanged(group,checkedId)
        }

        //关闭时间
        rgCloseChooseTime!!.setOnCheckedChangeListener { group, checkedId ->
            onCloseTimeChanged(group,checkedId)
        }

        //改变关闭时间
        tvSpeakCLoseTime!!.setOnClickListener {
            onCloseTimeTextClick(it)
        }

        llSpeakMenue!!.setOnClickListener {
            onSpeakMenuTap(it)
        }

        tvSpeakClock!!.setOnClickListener {
            onClockTextClick(it)
        }

        llSpeakRoot!!.setOnClickListener {
            onRootClick(it)
        }
        // downY and isMove are captured by the touch lambda, so they persist across the events of
        // one gesture.
        var downY=0
        //用于判断手指移动
        var isMove=false
        //移动手指改变句子移动视为手指移动时
        llSpeakRoot!!.setOnTouchListener { v, event ->
            if(readView!!.currentPage.type==0){
                if(llSpeakMenue!!.visibility== View.GONE){
                    when(event.action){
                        MotionEvent.ACTION_DOWN->{
                            TtsPlayer.getInstance().onTouchDown()
                            downY=event.y.toInt()
                            isMove=false
                        }
                        MotionEvent.ACTION_MOVE->{
                            // Integer division truncates toward zero. With moveSize 100, a
                            // 250-pixel drag down gives 2 and causes one rewind, and a 50-pixel
                            // move gives 0 and is ignored. Only one sentence step happens per
                            // event, whatever the size of num.
                            val num=(event.y.toInt()-downY)/moveSize
                            //手指移动较短时,无法触发到手指移动事件
                            if(num==0){
                                return@setOnTouchListener false
                            }
                            isMove=true
                            // Moving the anchor to the current point means the next step needs
                            // another full moveSize of travel.
                            downY=event.y.toInt()

                            if(num>0){
                                TtsPlayer.getInstance().rewindSentence()
                            }else{
                                TtsPlayer.getInstance().skipSentence()
                            }
                        }
                        else->{
                            // Every action other than down and move ends up here, including lift
                            // and cancel.
                            MobclickAgent.onEvent(Application.instance, "SPEAK_SCROLL")
                            // After a drag the player pauses and true consumes the event, so the
                            // root click handler does not also treat the gesture as a tap; a plain
                            // tap calls onPageTurn and falls through to false.
                            if(isMove){
                                TtsPlayer.getInstance().pause()
                                return@setOnTouchListener true
                            }else{
                                TtsPlayer.getInstance().onPageTurn()
                            }
                        }
                    }

                }
            }
            return@setOnTouchListener false
        }

        //点击空取消朗读
        tvSpeakCLose!!.setOnClickListener {
            onCloseClick(it)
        }

        //这个是用来定时终止朗读
        timerTask=object :TimerTask(){
            override fun run() {
                // Sent every second even when no deadline is set; closeTimeCountDown filters that
                // case.
                handler.sendMessage(Message())
            }
        }
        // A new Timer is made on each init because a cancelled java.util.Timer cannot schedule
        // tasks again.
        timer= Timer()
        //两个参数,0和1000表不用任务起初始的间隔,这个表示任务每隔1000执行 一次
        timer!!.schedule(timerTask,0,1000)
    }

    /**
     * With the menu visible, a tap hides it after a voice or speed change and otherwise resumes
     * speech. With the menu hidden, a tap pauses, and onPause then shows the menu.
     */
    private fun onRootClick(v: View?){
        if(llSpeakMenue!!.visibility== View.VISIBLE){
            if(isChooseVoiceOrSpeed){
                hideSpeakMenue()
            }else{
                TtsPlayer.getInstance().resume()
            }
        }else{
            TtsPlayer.getInstance().pause()
        }
    }

    /**
     *  闹钟
     */
    private fun onClockTextClick(v: View?){
        closeTimeStatusChange()
        MobclickAgent.onEvent(Application.instance, "SPEAK_CLOCK_FUNCTION");
    }

    /**
     *  改变朗读的人
     */
    private fun onVoiceChanged(group: RadioGroup, checkedId: Int){
        // Switches on the group's current checked id rather than the checkedId argument; each
        // branch saves the choice so init restores it next time.
        when(group.checkedRadioButtonId){
            R.id.rb_voice_boy->{
                isChooseVoiceOrSpeed=true
                PrefsStore.setInt("last_speak_voice",1)
                TtsPlayer.getInstance().onVoiceBoyChanged(true)
                val map:MutableMap<String,String> = HashMap()
                map["TYPE"] = "MALE"
                MobclickAgent.onEvent(Application.instance, "SPEAK_SPEAKER", map)
            }
            R.id.rb_voice_girl->{
                isChooseVoiceOrSpeed=true
                PrefsStore.setInt("last_speak_voice",0)
                TtsPlayer.getInstance().onVoiceGirlChanged(true)
                val map:MutableMap<String,String> = HashMap()
                map["TYPE"] = "FEMALE"
                MobclickAgent.onEvent(Application.instance, "SPEAK_SPEAKER", map)
            }
        }
    }

    /**
     *  时间选择
     */
    private fun onCloseTimeChanged(group: RadioGroup, checkedId: Int){
        // Each timed branch swaps the clock view for the countdown text and sets the deadline to
        // now plus minutes*60 seconds; for example, choosing 30 at epoch second 1000 gives 2800.
        when(group.checkedRadioButtonId){
            R.id.rb_close_time_wu->{
                tvSpeakCLoseTime!!.text="00:00"
                tvSpeakClock!!.visibility= View.VISIBLE
                tvSpeakCLoseTime!!.visibility= View.GONE
                closeTime=0L
            }
            R.id.rb_close_time_15->{
                tvSpeakCLoseTime!!.text="15:00"
                tvSpeakClock!!.visibility= View.GONE
                tvSpeakCLoseTime!!.visibility= View.VISIBLE
                closeTime=System.currentTimeMillis()/1000+15*60
                val map:MutableMap<String,String> = HashMap()
                map["TIME"] = "15"
                MobclickAgent.onEvent(Application.instance, "SPEAK_CLOCK", map)
            }
            R.id.rb_close_time_30->{
                tvSpeakCLoseTime!!.text="30:00"
                tvSpeakClock!!.visibility= View.GONE
                tvSpeakCLoseTime!!.visibility= View.VISIBLE
                closeTime=System.currentTimeMillis()/1000+30*60
                val map:MutableMap<String,String> = HashMap()
                map["TIME"] = "30"
                MobclickAgent.onEvent(Application.instance, "SPEAK_CLOCK", map)
            }
            R.id.rb_close_time_60->{
                tvSpeakCLoseTime!!.text="60:00"
                tvSpeakClock!!.visibility= View.GONE
                tvSpeakCLoseTime!!.visibility= View.VISIBLE
                closeTime=System.currentTimeMillis()/1000+60*60
                val map:MutableMap<String,String> = HashMap()
                map["TIME"] = "60"
                MobclickAgent.onEvent(Application.instance, "SPEAK_CLOCK", map)
            }
            R.id.rb_close_time_90->{
                tvSpeakCLoseTime!!.text="90:00"
                tvSpeakClock!!.visibility= View.GONE
                tvSpeakCLoseTime!!.visibility= View.VISIBLE
                closeTime=System.currentTimeMillis()/1000+90*60
                val map:MutableMap<String,String> = HashMap()
                map["TIME"] = "90"
                MobclickAgent.onEvent(Application.instance, "SPEAK_CLOCK", map)
            }
        }
        /**
         * 不定时时 closeTime为0
         */
        TtsPlayer.getInstance().setDeadline(closeTime*1000)
    }


    private fun onCloseTimeTextClick(v: View?){
        closeTimeStatusChange()
    }

    private fun onCloseClick(v: View?){
        // Only stops the player; the overlay is torn down in onStop when the player reports the
        // stop.
        TtsPlayer.getInstance().stop()
    }

    private fun onSpeakMenuClick(v: View?){

    }

    private fun onSpeakMenuTap(v: View?){

    }

    /**
     *  时间改变
     */
    fun closeTimeStatusChange(){
        if(closeTimeIsShow){
            rgCloseChooseTime!!.visibility= View.GONE
            closeTimeIsShow=false
        }else{
            rgCloseChooseTime!!.visibility= View.VISIBLE
            closeTimeIsShow=true
        }

    }

    /**
     * 距离关闭闹钟的倒计时计数
     */
    fun closeTimeCountDown(){
        if(closeTime==0L){
            return
        }
        // Remaining whole seconds until the deadline.
        val time=closeTime-System.currentTimeMillis()/1000
        // The countdown ends once no seconds remain at a tick.
        if(time<=0L){
            tvSpeakCLoseTime!!.text="00:00"
            ToastUtil.showToast("\u6717\u8bfb\u7ed3\u675f")
            TtsPlayer.getInstance().stop()
            return
        }
        // Each part is padded to two digits: 754 seconds gives minute 12 and second 34, shown as
        // "12:34", and 65 seconds shows as "01:05".
        val minute=time/60
        val second=time%60
        if(minute<10){
            tvSpeakCLoseTime!!.text="0$minute:"
        }else{
            tvSpeakCLoseTime!!.text="$minute:"
        }
        if(second<10){
            tvSpeakCLoseTime!!.append("0$second")
        }else{
            tvSpeakCLoseTime!!.append("$second")
        }
    }


    /**
     * Undoes init: it hides the overlay, clears the deadline, cancels the timer so the ticks end,
     * and unregisters the same media-button component that init registered.
     */
    fun closeSpeak(){
        speakMenueIsShow=false
        closeTime=0L
        llSpeakRoot!!.visibility= View.GONE
        timerTask!!.cancel()
        timer!!.cancel()
        val audioManager=activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.unregisterMediaButtonEventReceiver(
                ComponentName(activity!!.packageName,MediaBtnReceiver::class.java.name))
    }

    /**
     * Also collapses the time picker and ends the adjustment state, so later resumes hide the menu
     * again.
     */
    fun hideSpeakMenue(){
        rgCloseChooseTime!!.visibility= View.GONE
        closeTimeIsShow=false
        llSpeakMenue!!.visibility= View.GONE
        isChooseVoiceOrSpeed=false

    }

    fun showSpeakMenue(){
        llSpeakMenue!!.visibility= View.VISIBLE
    }

    /**
     * Places the speed label over the thumb. The usable track is the seek-bar width minus its
     * paddings, scaled by progress/max, plus half the gap between screen and seek-bar widths,
     * which fits a horizontally centred bar. For example, width 800, paddings 20 each, max 10,
     * progress 5 and screen 1080 give 380+140=520, and the label reads 6.
     */
    fun setMarginLeftForTextView(progress:Int){
        if(seekBarSpeak!=null&&tvSpeakSpeed!=null){
            val windowService=Application.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenWidth=windowService.defaultDisplay.width
            val params=tvSpeakSpeed!!.layoutParams as RelativeLayout.LayoutParams
            val seekBarWidth=seekBarSpeak!!.width
            val realWidth=seekBarWidth-seekBarSpeak!!.paddingLeft-seekBarSpeak!!.paddingRight
            //求进度条显示
            val showWidth=realWidth*progress/seekBarSpeak!!.max
            params.leftMargin=showWidth+(screenWidth-seekBarSpeak!!.width)/2
            tvSpeakSpeed!!.text="${progress+1}"
            tvSpeakSpeed!!.layoutParams=params
        }
    }

}
