/*
 * Plays one local video file. newInstance stores the path, and onCreateView loads a thumbnail from
 * that file and sets the source and a media controller. On prepare it hides the thumbnail and
 * starts playback. onPause pauses a playing video, onResume restarts it only while shouldResume is
 * set, and reset stops playback and drops the view.
 */
package platform.mediapicker.feature.preview.video.play;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

import platform.mediapicker.R;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.ui.fragment.BasePresenterFragment;

/**
 * 视频播放
 */
public class PlayVideoFragment extends BasePresenterFragment<PlayVideoContract.View<PlayVideoContract.Presenter>, PlayVideoContract.Presenter> implements PlayVideoContract.View<PlayVideoContract.Presenter> {
    /**
     * Bundle key under which a video path is handed to the parent fragment; PreviewVideoFragment
     * uses it when a play button is tapped.
     */
    public static final String VIDEO_PATH_KEY = "bundle_video_file_path";
    private String videoPath;
    private VideoView videoView;

    /**
     * Cleared by reset; onResume restarts playback only while it is true.
     */
    private boolean shouldResume;//恢复播放


    public static PlayVideoFragment newInstance(String videoPath) {
        PlayVideoFragment fragment = new PlayVideoFragment();
        fragment.videoPath = videoPath;
        return fragment;
    }

    @Override
    public void setPresenter(@NonNull PlayVideoContract.Presenter presenter) {
        this.presenter = presenter;
    }


    //重置所有
    @Override
    protected void reset() {
        // Stops playback before dropping the view. The null check lets reset run more than once,
        // and later lifecycle calls skip the null view.
        if (null != videoView) {
            videoView.stopPlayback();
            videoView = null;
        }
        shouldResume = false;
    }

    @Override
    protected PlayVideoContract.Presenter createPresenter() {
        return new PlayVideoPresenter();
    }


    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.mp_fragment_play_video, container, false);
        videoView = view.findViewById(R.id.vv_play_video);
        AppCompatImageView imageView = view.findViewById(R.id.iv_play_video_thumbnail);
        // With an empty path or no context, the layout is returned with no source set, so nothing
        // plays and the thumbnail is not loaded.
        if (!TextUtils.isEmpty(videoPath) && getContext() != null) {
            MediaPicker.getImageLoader().loadImage(this, new File(videoPath), R.drawable.mp_media_placeholder, R.drawable.mp_media_error, imageView);
            videoView.setVideoPath(videoPath);
            videoView.setMediaController(new MediaController(getContext()));
            // VideoView prepares the source asynchronously, so playback waits for this callback
            // and the thumbnail covers the view until then.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //准备完成隐藏缩略图
                    imageView.setVisibility(android.view.View.GONE);
                    videoView.start();
                }
            });
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止播放
        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //继续播放
        if (shouldResume && null != videoView) {
            videoView.start();
        }
    }

    @Override
    protected void initView() {
    }
}
