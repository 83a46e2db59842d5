/*
 * Pairs the audio preview view with its presenter. The dialog calls setupViews with its widgets
 * after inflating them. It calls setTracking(true) when a drag on the seek bar starts, then
 * setTracking(false) and seekTo with the final progress when the drag ends. Each tap on the play
 * control calls togglePlayback.
 */
package platform.mediapicker.feature.preview.audio;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import platform.mediapicker.base.presenter.BaseAbstractPresenter;
import platform.mediapicker.naaga.nfana.PresenterHost;

/**
 * Description: 预览音频契约类
 */
interface PreviewAudioContract {

    /**
     * Marker view type that adds nothing beyond PresenterHost.
     */
    interface PreviewAudioView<P extends Presenter> extends PresenterHost<P> {
    }

    abstract class Presenter<V extends PreviewAudioView> extends BaseAbstractPresenter<V> {
        /**
         * 设置拖拽状态
         *
         * @param tracking
         */
        abstract void setTracking(boolean tracking);

        /**
         * 初始化界面
         *
         * @param path         音频路径
         * @param currTimeText
         * @param totalTimeText
         * @param iconImg
         * @param progressSeek
         */
        abstract void setupViews(String path, TextView currTimeText, TextView totalTimeText,
                                 AppCompatImageView iconImg, AppCompatSeekBar progressSeek);

        /**
         * seek到指定位置
         *
         * @param progress
         */
        abstract void seekTo(int progress);

        /**
         * 切换播放/暂停状态
         */
        abstract void togglePlayback();
    }
}
