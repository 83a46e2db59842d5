/*
 * Plays one audio file with MediaPlayer and keeps the dialog's widgets in step with it. setupViews
 * loads the file asynchronously; once it is prepared, the duration label and seek bar range are
 * filled in. togglePlayback flips the user's play request. startPlayback and pausePlayback start
 * or stop the player together with a 50 ms main-thread timer that moves the seek bar and position
 * label. Lifecycle pause and resume reuse those two methods, and release tears everything down.
 */
package platform.mediapicker.feature.preview.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import platform.mediapicker.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Description: 预览音频展示器
 */
class PreviewAudioPresenter extends PreviewAudioContract.Presenter<PreviewAudioContract.PreviewAudioView> {

    /**
     * Created on first use by setupViews and set back to null by release; the playback methods
     * check it before touching it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 是否已准备好
     */
    private boolean isPrepared;
    /**
     * 当前播放状态
     */
    private boolean isPlaying;
    /**
     * 给当前要求去执行的播放状态
     */
    private boolean playRequested;
    /**
     * 是否跟踪滑动中
     */
    private boolean isTracking;

    /**
     * Views are held weakly, so the presenter does not keep them from being collected. Each use
     * reads the reference again and tolerates null.
     */
    private WeakReference<TextView> positionViewRef;
    private WeakReference<AppCompatImageView> playButtonRef;
    private WeakReference<AppCompatSeekBar> seekBarRef;
    /**
     * Subscription of the progress timer. Only one is kept at a time, and it is disposed when
     * playback pauses or the presenter is released.
     */
    private Disposable progressTimer;

    private void disposeProgressTimer() {
        if (null != progressTimer) {
            if (!progressTimer.isDisposed()) {
                progressTimer.dispose();
            }
            progressTimer = null;
        }
    }

    private void startPlayback() {
        // Starting needs a player, finished preparation, a standing request from the user, and no
        // playback already running. onResume also calls this, so after a lifecycle pause playback
        // resumes only if the user had asked for it.
        if (null != mediaPlayer && isPrepared && playRequested && !isPlaying) {
            mediaPlayer.start();

            if (null != playButtonRef && null != playButtonRef.get()) {
                playButtonRef.get().setImageResource(R.drawable.mp_audio_play);
            }

            // Any earlier timer is dropped first, so two timers never drive the same widgets.
            disposeProgressTimer();
            // Ticks every 50 ms, about 20 times a second. Results are observed on the main thread
            // because the work touches views.
            progressTimer = Observable.interval(50L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (null == mediaPlayer || !isPrepared) {
                                return;
                            }
                            // During a drag the bar is left alone, so the thumb does not jump
                            // under the finger; the time label still updates.
                            if (!isTracking && null != seekBarRef && null != seekBarRef.get()) {
                                seekBarRef.get().setProgress(mediaPlayer.getCurrentPosition());
                            }
                            if (null != positionViewRef) {
                                updateTime(positionViewRef.get(), mediaPlayer.getCurrentPosition());
                            }
                        }
                    }).subscribe();

            isPlaying = true;
        }
    }

    private void pausePlayback() {
        if (null != mediaPlayer && isPrepared && isPlaying) {
            mediaPlayer.pause();

            if (null != playButtonRef && null != playButtonRef.get()) {
                playButtonRef.get().setImageResource(R.drawable.mp_audio_pause);
            }
            isPlaying = false;
            // The timer stops with playback, so the bar stays at the paused position.
            disposeProgressTimer();
        }
    }

    private void updateTime(TextView positionView, int position) {
        if (null == positionView) {
            return;
        }
        positionView.setText(formatTime(position));
    }

    private String formatTime(int millisecond) {
        // 83500 ms formats as "01:23".
        int totalSeconds = millisecond / 1000;
        // Minutes are not folded into hours: 3725000 ms gives 3725 seconds and formats as "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    void setTracking(boolean tracking) {
        isTracking = tracking;
    }

    @Override
    void setupViews(String filePath, TextView positionView, final TextView durationView,
                    AppCompatImageView playButton, final AppCompatSeekBar seekBar) {
        // An empty path or any missing view returns early, so no player is created or loaded.
        if (TextUtils.isEmpty(filePath) || null == positionView || null == durationView
                || null == playButton || null == seekBar) {
            return;
        }

        positionViewRef = new WeakReference<>(positionView);
        final WeakReference<TextView> durationViewRef = new WeakReference<>(durationView);
        playButtonRef = new WeakReference<>(playButton);
        seekBarRef = new WeakReference<>(seekBar);

        // The first call builds the player and its listeners. Later calls reuse it, stopping and
        // resetting it to the idle state that setDataSource requires.
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    isPrepared = true;
                    if (null != durationViewRef.get()) {
                        // Duration is in milliseconds and also becomes the seek bar maximum, so
                        // progress values map directly to player positions.
                        durationViewRef.get().setText(formatTime(player.getDuration()));
                    }
                    if (null != seekBarRef.get()) {
                        seekBarRef.get().setMax(player.getDuration());
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != playButtonRef.get()) {
                        playButtonRef.get().setImageResource(R.drawable.mp_audio_pause);
                    }
                }
            });

        } else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setDataSource(filePath);
            // Preparation runs in the background. isPrepared stays false until onPrepared, and
            // seekTo and togglePlayback ignore calls until then.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    void seekTo(int progress) {
        if (null == mediaPlayer || !isPrepared || null == positionViewRef) {
            return;
        }
        mediaPlayer.seekTo(progress);
        // The label is set here directly because no timer runs while paused.
        updateTime(positionViewRef.get(), progress);
    }

    @Override
    void togglePlayback() {
        if (null == mediaPlayer || !isPrepared) {
            return;
        }

        // The request flag flips even when start or pause then finds nothing to do. It also
        // survives onPause, so onResume can restore playback.
        playRequested = !playRequested;
        if (playRequested) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player but keeps playRequested, so onResume can restart it.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayback();
    }

    @Override
    public void release() {
        disposeProgressTimer();
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            // The player is stopped and reset before release, then nulled, so later calls hit the
            // null checks instead of a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // All flags return to false, so a later setupViews starts from a clean state.
        isPrepared = isPlaying = playRequested = isTracking = false;
        positionViewRef = null;
        playButtonRef = null;
        seekBarRef = null;
    }
}
