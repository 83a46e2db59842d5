/*
 * Shows a dialog that previews one audio item. It inflates the layout, shows the item's path as
 * the title and forwards user input to the presenter. The presenter owns playback and updates the
 * position label, duration label, play icon and seek bar it is handed. The MediaInfo sits in a
 * plain field that newInstance sets and reset clears. onStart then sizes the dialog window to a
 * share of the screen.
 */
package platform.mediapicker.feature.preview.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import platform.mediapicker.R;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.ui.dialogfragment.BasePresenterDialogFragment;

/**
 * Description: 预览音频对话框
 */
public class PreviewAudioDialogFragment
        extends
        BasePresenterDialogFragment<PreviewAudioContract.PreviewAudioView<PreviewAudioContract.Presenter>,
                PreviewAudioContract.Presenter> implements
        PreviewAudioContract.PreviewAudioView<PreviewAudioContract.Presenter> {
    private MediaInfo mediaInfo;

    /**
     * Stores the info directly on this instance rather than in an arguments Bundle, so only this
     * object holds it.
     */
    public static PreviewAudioDialogFragment newInstance(MediaInfo info) {
        PreviewAudioDialogFragment previewAudioDialogFragment = new PreviewAudioDialogFragment();
        previewAudioDialogFragment.mediaInfo = info;
        return previewAudioDialogFragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void reset() {
        mediaInfo = null;
    }

    @Override
    protected PreviewAudioContract.Presenter createPresenter() {
        return new PreviewAudioPresenter();
    }

    @Override
    public void setPresenter(@NonNull PreviewAudioContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mp_dfg_preview_audio, container, false);
        TextView tvTitle = root.findViewById(R.id.tv_mp_preview_audio_name);
        TextView tvCurrPosition = root.findViewById(R.id.tv_mp_preview_audio_position);
        AppCompatSeekBar mediaPlayer = root.findViewById(R.id.sb_mp_preview_audio_progress);
        TextView tvDuration = root.findViewById(R.id.tv_mp_preview_audio_duration);
        AppCompatImageView ivPlay = root.findViewById(R.id.iv_mp_preview_audio_control);

        if (null != mediaInfo) {
            tvTitle.setText(mediaInfo.getPath());
        }
        // Progress changes during a drag are ignored; only the final position is sent, once the
        // finger lifts.
        mediaPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the presenter's timer from moving the bar while the finger is on it.
                presenter.setTracking(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.setTracking(false);
                // Progress is in milliseconds, because the presenter sets the bar's max to the
                // track duration.
                presenter.seekTo(seekBar.getProgress());
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == presenter) {
                    return;
                }
                presenter.togglePlayback();
            }
        });

        // Handing over the widgets starts loading the audio; playback itself waits for a tap on
        // the play control.
        presenter.setupViews(null != mediaInfo ? mediaInfo.getName() : null, tvCurrPosition,
                tvDuration, ivPlay, mediaPlayer);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skips sizing when there is no dialog, window or content view, for example when the
        // fragment is not shown as a dialog.
        if (null == getDialog() || null == getDialog().getWindow() || null == getView()) {
            return;
        }

        // Sizes the window to 90% of the screen width and 30% of its height; on a 1080 by 2400
        // pixel display that is 972 by 720 pixels. The integer math multiplies before dividing, so
        // the fraction is not lost.
        getDialog().getWindow().setLayout(
                getResources().getDisplayMetrics().widthPixels * 9 / 10,
                getResources().getDisplayMetrics().heightPixels * 3 / 10);
    }
}
