/*
 * Shows the video preview list and decides how a tapped video is played. newInstance stores the
 * items, start position, camera file name and a from-camera flag. When the presenter reports a
 * click, a video not from the camera is handed up to the parent fragment in a Bundle. A camera
 * video goes to CameraCapture.previewVideo with the stored file name.
 */
package platform.mediapicker.feature.preview.video.preview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import platform.mediapicker.nf.CameraCapture;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.feature.preview.video.play.PlayVideoFragment;
import platform.mediapicker.ui.fragment.BasePresenterFragment;
import platform.mediapicker.ui.fragment.BasePreviewFragment;

/**
 * 预览视频
 */
public class PreviewVideoFragment extends BasePreviewFragment<PreviewVideoContract.View<PreviewVideoContract.Presenter>, PreviewVideoContract.Presenter> implements PreviewVideoContract.View<PreviewVideoContract.Presenter> {
    private String fileName;//相机文件名称
    private boolean fromCamera;//相机

    /**
     * 创建实例
     */
    public static PreviewVideoFragment newInstance(List<MediaItem> list, int currentPosition, String fileName, boolean fromCamera) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        fragment.items = list;
        fragment.position = currentPosition;
        fragment.fileName = fileName;
        fragment.fromCamera = fromCamera;
        return fragment;
    }

    @Override
    public void onVideoClicked(String path) {
        // An empty path or a missing parent stops here, so tapping an item with no info name does
        // nothing.
        if (TextUtils.isEmpty(path) || null == getParentFragment()) {
            return;
        }
        if (!fromCamera) {
            // If the parent does not implement the callback, the click is dropped.
            if (getParentFragment() instanceof BasePresenterFragment.FragmentCreatedCallback) {
                Bundle bundle = new Bundle();
                bundle.putString(PlayVideoFragment.VIDEO_PATH_KEY, path);
                //通知上层进行处理
                ((BasePresenterFragment.FragmentCreatedCallback) getParentFragment()).onFragmentCreated(this, bundle);
            }
        } else {
            CameraCapture.previewVideo(getContext(), path, fileName);
        }
    }

    @Override
    public Fragment getFragment() {
        return getParentFragment();
    }

    @Override
    protected PreviewVideoContract.Presenter createPresenter() {
        return new PreviewVideoPresenter();
    }

    @Override
    public void setPresenter(@NonNull PreviewVideoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected void initView() {
    }
}
