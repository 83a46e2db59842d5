/*
 * Runs the main media picker screen and hands most widget wiring to a MediaPickerPresenter built
 * from the picker config. Image and video previews are layered as child fragments in a preview
 * container, audio opens as a dialog, and recorded video plays in a separate container.
 * previewShowing and videoPlayer track what a back press should close first. Camera capture goes
 * through a CameraCapture helper or a registered activity class, asks for permissions first and
 * resumes from the permission callback. Selection count changes arrive from a ViewModel LiveData
 * and update the confirm button.
 */
package platform.mediapicker.feature.main.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.fainnnn.ActivityClassResolver;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.data.bean.PickerHeader;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.feature.main.container.MediaPickerActivity;
import platform.mediapicker.feature.preview.audio.PreviewAudioDialogFragment;
import platform.mediapicker.feature.preview.image.PreviewImageFragment;
import platform.mediapicker.feature.preview.video.play.PlayVideoFragment;
import platform.mediapicker.feature.preview.video.preview.PreviewVideoFragment;
import platform.mediapicker.taia.KeyEventDispatcher;
import platform.mediapicker.taia.MediaInfoCallback;
import platform.mediapicker.ui.fragment.BasePresenterFragment;
import platform.mediapicker.ui.fragment.BasePreviewFragment;
import platform.mediapicker.nf.CameraCapture;
import platform.mediapicker.nf.FragmentTransactions;
import platform.mediapicker.nf.PickerUtils;

public class MediaPickerFragment extends BasePresenterFragment<MediaPickerContract.MediaPickerView<MediaPickerContract.Presenter>, MediaPickerContract.Presenter>
        implements DetailMarker,
        MediaPickerContract.MediaPickerView<MediaPickerContract.Presenter>, BasePresenterFragment.FragmentCreatedCallback {

    /**
     * True while an image or video preview fragment is attached: showPreviewFragment sets it,
     * removeFragments clears it, and goBack reads it to choose between closing the preview and
     * closing the picker.
     */
    private boolean previewShowing;
    private PreviewVideoFragment videoPreview;
    private PreviewImageFragment imagePreview;
    /**
     * Non-null only while a recorded video is playing in the main container; back presses close it
     * before anything else.
     */
    private PlayVideoFragment videoPlayer;
    private List<MediaItem> pickedMedia;

    private RecyclerView recyclerView;

    /**
     * Static, so the config passed to newInstance is shared by every instance and outlives the
     * fragment; getConfig fills it lazily when it is still null.
     */
    private static MediaPickerConfig config;

    private CameraCapture captureHelper;

    /**
     * Codes 24 and 25 are matched in onActivityResult, and 101 and 102 in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 24;
    private static final int REQUEST_CAPTURE_VIDEO = 25;
    private static final int REQUEST_IMAGE_PERMISSION = 101;
    private static final int REQUEST_VIDEO_PERMISSION = 102;

    private String[] imagePermissions = new String[]{Manifest.permission.CAMERA};
    private String[] videoPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final long maxDurationMs = 60 * 1000L; // 1分钟
    private final float compressQuality = 0.8f;
    /**
     * Used both as the name looked up in the activity resolver and as the extra key read back from
     * that activity's result.
     */
    private final String videoPathKey = "camera2_video_path";

    /**
     * Set by openCamera for video; when non-null, onActivityResult builds the video result itself
     * instead of asking captureHelper.
     */
    private ActivityClassResolver captureTarget;

    /**
     * Does nothing when no preview is shown; otherwise it removes both preview fragments and drops
     * their references.
     */
    private void clearPreview() {
        if (!previewShowing) {
            return;
        }
        removeFragments(imagePreview, videoPreview);
        imagePreview = null;
        videoPreview = null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected MediaPickerContract.Presenter<MediaPickerContract.MediaPickerView> createPresenter() {
        return new MediaPickerPresenter(getConfig());
    }

    /**
     * Theme type 0 takes the hideStatusBar layout flags; any other value takes the light status
     * bar flags.
     */
    private void applyStatusBarStyle() {
        if (getConfig().getStyle().getThemeType() == 0) {
            hideStatusBar();
        } else {
            setLightStatusBar();
        }
    }

    /**
     * A null fragment, as for audio or an unknown type, leaves previewShowing unchanged, so back
     * handling still treats no preview as open.
     */
    private void showPreviewFragment(BasePreviewFragment fragment) {
        if (fragment == null) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mp_scale_in_magnify, R.anim.mp_scale_out_shrink)
                .add(R.id.fl_mp_media_picker_preview_container, fragment)
                .commit();
        previewShowing = true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        applyStatusBarStyle();
        View view = inflater.inflate(R.layout.mp_fragment_media_picker, container, false);
        Toolbar toolbar = view.findViewById(R.id.tb_mp_media_picker_bar);
        final TextView confirm = view.findViewById(R.id.tv_mp_media_picker_confirm);
        recyclerView = view.findViewById(R.id.rv_mp_media_picker_list);

        final TextView bucketView = view.findViewById(R.id.tv_mp_media_picker_bucket);
        final View bucketCover = view.findViewById(R.id.v_mp_media_picker_bucket_container);
        bucketView.setTextColor(getConfig().getStyle().getTextColor());
        bucketCover.setBackgroundColor(getConfig().getStyle().getOverlayColor());
        presenter.styleBucketText(bucketView, getConfig().getStyle().getDownIconRes());
        bucketView.setText(presenter.getAllBucketName(getContext()));
        bucketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter shows or hides the bucket popup and receives the label, cover and
                // list so it can update them.
                presenter.toggleBucketPopup(getContext(), v, bucketView, bucketCover, recyclerView);
            }
        });

        presenter.setupToolbar(getActivity(), toolbar);
        // Starts disabled and is enabled only through updateConfirmButton once the selection count
        // observer reports a non-zero count.
        confirm.setEnabled(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MediaItemAdapter knows the selection; its selected items go to the
                // activity when the activity implements MediaInfoCallback, and otherwise the click
                // does nothing.
                if (null != recyclerView && recyclerView.getAdapter() instanceof MediaItemAdapter) {
                    List<MediaInfo> list = ((MediaItemAdapter)recyclerView.getAdapter()).getSelected();
                    if (getActivity() instanceof MediaInfoCallback) {
                        ((MediaInfoCallback) getActivity()).onMediaLoaded((ArrayList<MediaInfo>) list);
                    }
                }
            }
        });

        presenter.initMediaList(recyclerView, confirm);
        final MediaPickerViewModel viewModel = new ViewModelProvider(this).get(MediaPickerViewModel.class);
        // Clearing earlier observers first keeps a single count observer when the view is created
        // again for the same fragment.
        viewModel.getCount().removeObservers(this);
        viewModel.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                onSelectionChanged(integer, confirm);
            }
        });
        // The listener consumes every key event it receives: a detached fragment ignores it, an
        // open video player is closed on its own, and otherwise goBack runs.
        if (getActivity() instanceof KeyEventDispatcher) {
            ((KeyEventDispatcher) getActivity()).addKeyListener(new KeyEventDispatcher.KeyListener() {
                @Override
                public boolean onKey(KeyEvent keyEvent) {
                    if (!isAdded()) {
                        return true;
                    }
                    if (null != videoPlayer) {
                        closeVideoPlayer();
                        return true;
                    }
                    goBack();
                    return true;
                }
            });
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again rather than read from grantResults; when they are granted,
        // openCamera runs again in the same mode, and a denial ends the flow silently.
        if (requestCode == REQUEST_IMAGE_PERMISSION) {
            if (PickerUtils.hasPermissions(getActivity(), imagePermissions)) {
                openCamera(true);
            }
        } else if (requestCode == REQUEST_VIDEO_PERMISSION) {
            if (PickerUtils.hasPermissions(getActivity(), videoPermissions)) {
                openCamera(false);
            }
        }
    }

    protected void hideStatusBar() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Called with each count from the ViewModel: a count of 3 with a max of 9 passes enable true,
     * 3 and 9, while 0 disables the button. Every list item is then rebound after the change.
     */
    private void onSelectionChanged(@Nullable final Integer integer, TextView confirm) {
        if (null == integer || null == getConfig()) {
            return;
        }

        presenter.updateConfirmButton(integer != 0, integer, getConfig().getMaxCount(), new WeakReference<TextView>(confirm));
        if (null != recyclerView && null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // Asks the hosting activity to hide its loading indicator
        if (getActivity() instanceof BasePresenterFragment.FragmentCreatedCallback) {
            // The request rides on the generic onFragmentCreated callback as a boolean flag in a
            // bundle.
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_hide_loading", true);
            ((BasePresenterFragment.FragmentCreatedCallback) getActivity()).onFragmentCreated(this, bundle);
        }
    }

    @Override
    public void showPreview(List<MediaItem> itemList, int position, MediaType type) {
        if (null == itemList) {
            return;
        }

        BasePreviewFragment fragment = null;
        // Images always preview inside the picker; video either goes to an external viewer or
        // previews inside the picker; audio opens a dialog and leaves fragment null.
        switch (type) {
            case TYPE_IMAGE:
                fragment = imagePreview = PreviewImageFragment.newInstance(itemList, position);
                break;
            case TYPE_VIDEO:
                // With preview enabled, the item's info name is parsed as a URI and sent to
                // another app through ACTION_VIEW, and no preview fragment is added.
                if (getConfig().isPreviewEnabled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(itemList.get(position).getInfo().getName()), "video/*");
                    startActivity(intent);
                    return;
                }
                fragment = videoPreview = PreviewVideoFragment.newInstance(itemList, position, getConfig().getAuthority(), getConfig().isCropEnabled());
                break;
            case TYPE_AUDIO:
                showAudioPreview(itemList, position);
                break;
            default:
                break;
        }

        showPreviewFragment(fragment);
    }

    private void showAudioPreview(List<MediaItem> itemList, int position) {
        // Accepts only positions inside the list, so a list of 3 takes 0 to 2.
        if (null == itemList || position < 0 || position > itemList.size() - 1) {
            return;
        }
        if (getFragmentManager() == null) {
            return;
        }
        PreviewAudioDialogFragment dialogFragment = PreviewAudioDialogFragment.newInstance(itemList.get(position).getInfo());
        dialogFragment.show(getFragmentManager(), PreviewAudioDialogFragment.class.getSimpleName());
    }

    /**
     * The video player is always closed first. One press then removes an open preview, and only a
     * press with no preview closes the picker through the activity.
     */
    @Override
    public void goBack() {
        closeVideoPlayer();
        if (previewShowing) {
            clearPreview();
        } else if (getActivity() instanceof MediaPickerActivity) {
            ((MediaPickerActivity) getActivity()).closePicker();
        }
    }

    /**
     * Uses the static value first, then the hosting MediaPickerActivity's config, then a fresh
     * MediaPickerConfig(null), so it never returns null and the fallback is kept for later calls.
     */
    private MediaPickerConfig getConfig() {
        if (null == config && null != getActivity() && getActivity() instanceof MediaPickerActivity) {
            config = ((MediaPickerActivity) getActivity()).getConfig();
        }
        if (null == config) {
            config = new MediaPickerConfig(null);
        }
        return config;
    }

    private void removeFragments(Fragment ...fragments) {
        FragmentTransactions.replaceFragments(getChildFragmentManager(), R.anim.mp_scale_in_magnify, R.anim.mp_scale_out_shrink, fragments);
        previewShowing = false;
    }

    /**
     * Drops the picked list, any preview and the video player, and forgets the capture target, so
     * a later video result goes to captureHelper.
     */
    @Override
    protected void reset() {
        if (null != pickedMedia) {
            pickedMedia.clear();
            pickedMedia = null;
        }
        clearPreview();
        closeVideoPlayer();
        captureTarget = null;
    }

    /**
     * The config is stored in the static field, not in fragment arguments, before the instance is
     * built.
     */
    public static MediaPickerFragment newInstance(MediaPickerConfig config) {
        MediaPickerFragment.config = config;
        MediaPickerFragment fragment = new MediaPickerFragment();
        return fragment;
    }

    @Override
    public void onFragmentCreated(Fragment fragment, Bundle args) {
        // Only a non-empty video path in the bundle starts playback, and the player goes into the
        // main container rather than the preview container.
        if (null != args && !TextUtils.isEmpty(args.getString("bundle_video_file_path"))) {
            videoPlayer = PlayVideoFragment.newInstance(args.getString("bundle_video_file_path"));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_mp_media_picker_container, videoPlayer)
                    .commit();
        }
    }

    /**
     * Runs even when videoPlayer is null, as it does from goBack and reset, and always clears the
     * window's fullscreen flag.
     */
    private void closeVideoPlayer() {
        FragmentTransactions.replaceFragments(getChildFragmentManager(),
                android.R.anim.fade_in, android.R.anim.fade_out,
                new Fragment[]{videoPlayer});
        videoPlayer = null;
        if (null != getActivity()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setLightStatusBar() {
        // Light status bar icons need API 23; on older versions nothing changes.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void setPresenter(@NonNull MediaPickerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openCamera(boolean isImage) {
        // The helper is built once, so the duration, authority and quality from the first call
        // stay fixed. A max duration of -1 falls back to 60000 ms, and dividing by 1000 passes 60
        // to the header.
        if (null == captureHelper) {
            captureHelper = new CameraCapture(getActivity(), this);
            long duration = getConfig().getMaxDuration();
            if (duration == -1) {
                duration = maxDurationMs;
            }
            PickerHeader captureConfig = new PickerHeader(true,
                    config.getAuthority(), "mp",
                    duration / 1000, compressQuality);
            captureHelper.setConfig(captureConfig);
        }

        final Context context = getContext();
        if (null == context) {
            return;
        }

        // Without the needed permissions, the request is made and this call ends;
        // onRequestPermissionsResult calls back here once they are granted.
        if (isImage) {
            if (!PickerUtils.hasPermissions(getActivity(), imagePermissions)) {
                requestPermissions(imagePermissions, REQUEST_IMAGE_PERMISSION);
                return;
            }
            captureHelper.startImageCapture(getContext(), REQUEST_CAPTURE_IMAGE);
            return;
        }

        if (!PickerUtils.hasPermissions(getActivity(), videoPermissions)) {
            requestPermissions(videoPermissions, REQUEST_VIDEO_PERMISSION);
            return;
        }

        // A registered recorder activity takes over video capture when present
        captureTarget = MediaPicker.getInstance().getResolver();
        // captureTarget stays set after this call, which tells onActivityResult to read the path
        // from the returned intent.
        if (null != captureTarget) {
            Class aClass = captureTarget.getActivityClassByName(videoPathKey);
            Intent intent = new Intent(context, aClass);
            startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
        } else {
            captureHelper.startVideoCapture(context, REQUEST_CAPTURE_VIDEO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (null != captureHelper) {
                captureHelper.returnImageResult(data);
            }
        } else if (requestCode == REQUEST_CAPTURE_VIDEO) {
            // With a registered recorder, the result is one TYPE_VIDEO MediaInfo whose name is the
            // returned path and whose path is the helper's base name for it. It goes back as
            // EXTRA_picked_media_list and the activity finishes. An empty path returns without any
            // result.
            if (null != captureTarget) {
                final String videoPath = data.getStringExtra(videoPathKey);
                final List<MediaInfo> result = new ArrayList<>();
                final MediaInfo record = new MediaInfo();
                record.setType(MediaType.TYPE_VIDEO);
                if (!TextUtils.isEmpty(videoPath)) {
                    record.setName(videoPath);
                    record.setPath(captureHelper.getBaseName(videoPath));
                    result.add(record);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("EXTRA_picked_media_list",
                            (ArrayList<? extends Parcelable>) result);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                return;
            }

            // Without a registered recorder, the video capture result is handed back to the helper
            // that started it.
            if (null != captureHelper) {
                captureHelper.returnVideoResult(data);
            }
        }
    }
}
