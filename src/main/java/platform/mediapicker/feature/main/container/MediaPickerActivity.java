/*
 * Reads MediaPickerConfig from the intent extra, keeps it for getConfig, and hands it to a new
 * MediaPickerFragment on first creation. The fragment reports back through two callbacks.
 * onFragmentCreated may hide the loading view, and onMediaLoaded ends the screen with the list as
 * RESULT_OK. closePicker ends it with RESULT_CANCELED.
 */
package platform.mediapicker.feature.main.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import platform.mediapicker.R;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.feature.main.detail.MediaPickerFragment;
import platform.mediapicker.gan.nfana.PickerConstants;
import platform.mediapicker.taia.MediaInfoCallback;
import platform.mediapicker.ui.activity.BaseMediaPickerActivity;
import platform.mediapicker.ui.fragment.BasePresenterFragment;

/**
 * The picker screen started by MediaPicker: hosts MediaPickerFragment with the config from the
 * intent, shows a loading indicator until the fragment has its media, and returns the picked list
 * to the caller.
 */
public class MediaPickerActivity extends BaseMediaPickerActivity
        implements MediaInfoCallback, BasePresenterFragment.FragmentCreatedCallback {

    private MediaPickerConfig config;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(PickerConstants.mediaPickerConfig);
        setContentView(R.layout.mp_activity_media_picker);
        loadingView = findViewById(R.id.pb_mp_loading);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_mp_activity_container, MediaPickerFragment.newInstance(config))
                    .commit();
        }
    }

    public MediaPickerConfig getConfig() {
        return config;
    }

    public void closePicker() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onMediaLoaded(ArrayList<MediaInfo> infoList) {
        Intent intent = new Intent();
        // The caller reads the list under the pickedMediaList key.
        intent.putParcelableArrayListExtra(PickerConstants.pickedMediaList, infoList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFragmentCreated(Fragment fragment, Bundle args) {
        // Hides the indicator only when the fragment's args carry hideLoading as true; null args
        // or a missing key leave it showing.
        if (args != null && args.getBoolean(PickerConstants.hideLoading) && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
