/*
 * Drives the media picker under Robolectric, from MediaPicker.from(host)...start() to the list the
 * calling activity gets back. FakeMediaStore is registered under the "media" authority, so the
 * picker's MediaStore queries read the rows the test inserted: three images in two buckets, plus
 * videos in one test. openPicker takes the intent Host started, builds the picker from it, and
 * waits for the grid to fill. Position 0 is the camera cell, so a, b and c sit at positions 1 to
 * 3. returnToHost then delivers the picker's result to Host.onActivityResult.
 */
package platform.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.feature.main.container.MediaPickerActivity;

/** The picker's jobs, from MediaPicker.from(...).start() to the list the caller receives. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * The provider authority passed to the picker config; the capture test expects the camera
     * output URI to use it.
     */
    static final String AUTHORITY = "com.dongxia.aireader.fp";

    /** The caller: keeps the list that comes back for request 102. */
    public static class Host extends Activity {
        /**
         * Stays null until a RESULT_OK for request 102 arrives.
         */
        ArrayList<MediaInfo> picked;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Other request codes and cancelled results are ignored.
            if (requestCode == 102 && resultCode == RESULT_OK) {
                picked = data.getParcelableArrayListExtra("EXTRA_picked_media_list");
            }
        }
    }

    /** MediaStore as the test fills it: rows in insertion order, the asked columns only. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows are kept per content URI, so images and videos are separate tables.
         */
        final Map<Uri, List<ContentValues>> tables = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            if (!tables.containsKey(uri)) {
                tables.put(uri, new ArrayList<ContentValues>());
            }
            tables.get(uri).add(values);
            // Returns the table URI with the row's 1-based position appended, for example .../2
            // for the second image.
            return Uri.withAppendedPath(uri, String.valueOf(tables.get(uri).size()));
        }

        /**
         * Selection, arguments and sort order are ignored, so any filtering seen in the grid is
         * done by the picker itself. Rows come back in insertion order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : tables.containsKey(uri) ? tables.get(uri) : new ArrayList<ContentValues>()) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column a row never set comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Host host;

    @Before
    public void setUp() {
        // "media" is MediaStore's authority, so content-resolver calls on MediaStore URIs reach
        // this provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // a and b share bucket 1 and c is alone in bucket 2, which gives the bucket list All,
        // Camera, Screenshots.
        addImage("/sdcard/DCIM/Camera/a.jpg", "1", "Camera");
        addImage("/sdcard/DCIM/Camera/b.jpg", "1", "Camera");
        addImage("/sdcard/Pictures/Screenshots/c.jpg", "2", "Screenshots");
        // Host is built only after the rows exist, so the picker finds all three images when it
        // queries.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private void addImage(String path, String bucketId, String bucketName) {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, bucketId, bucketName, null);
    }

    private void insert(Uri table, String path, String bucketId, String bucketName, Long duration) {
        ContentValues v = new ContentValues();
        // Images pass a null duration; only the video test gives one.
        v.put(MediaStore.Video.Media.DURATION, duration);
        String file = path.substring(path.lastIndexOf('/') + 1);
        // The title is the file name up to its first dot, so "a.jpg" gives "a".
        v.put(MediaStore.Images.Media.TITLE, file.substring(0, file.indexOf('.')));
        v.put(MediaStore.Images.Media.DISPLAY_NAME, file);
        v.put(MediaStore.Images.Media.DATA, path);
        v.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L);
        v.put(MediaStore.Images.Media.SIZE, 1000L);
        v.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        // A throwaway activity supplies the ContentResolver, so the insert goes through the
        // registered FakeMediaStore.
        Robolectric.buildActivity(Activity.class).get().getContentResolver()
                .insert(table, v);
    }

    /** Starts the picker as the app does and returns it once its grid holds {@code count} rows. */
    private MediaPickerActivity openPicker(int maxCount) throws InterruptedException {
        // Four rows are the camera cell plus the three images.
        return openPicker(new MediaPickerConfig.MediaPickerConfigBuilder(AUTHORITY).setMaxCount(maxCount).build(), 4);
    }

    private MediaPickerActivity openPicker(MediaPickerConfig config, int rows) throws InterruptedException {
        MediaPicker.from(host).withConfig(config).start();
        // The started intent must carry request code 102, the same code Host checks for.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_mp_media_picker_list);
        // Up to 200 rounds: sleeping 10 ms lets background loading go on, and idling the main
        // looper for 50 ms delivers its results. The loop ends once the adapter holds rows items
        // and the last one has a bound view holder, so row() can reach every position up to rows -
        // 1.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < rows
                || grid.findViewHolderForAdapterPosition(rows - 1) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(rows, grid.getAdapter().getItemCount());
        return picker;
    }

    private View row(MediaPickerActivity picker, int position, int id) {
        RecyclerView grid = picker.findViewById(R.id.rv_mp_media_picker_list);
        // Works only for positions with a bound view holder; openPicker waited for these.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * MediaInfo.getName holds the file path, as the assertions on the returned lists show.
     */
    private List<String> names(List<MediaInfo> infos) {
        List<String> names = new ArrayList<>();
        for (MediaInfo info : infos) {
            names.add(info.getName());
        }
        return names;
    }

    /** Sends the picker's result back to the host as Android would. */
    private ArrayList<MediaInfo> returnToHost(MediaPickerActivity picker) {
        // The picker must have finished with RESULT_OK. receiveResult then hands its code and data
        // to Host.onActivityResult, which fills picked.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent request = new Intent(host, MediaPickerActivity.class);
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return host.picked;
    }

    @Test
    public void pickingTwoImagesReturnsThemToTheCaller() throws Exception {
        MediaPickerActivity picker = openPicker(9);
        // Positions 1 and 3 are a.jpg and c.jpg. The confirm label counts the 2 picked out of the
        // maximum of 9.
        row(picker, 1, R.id.cb_mp_media_item_check).performClick();
        row(picker, 3, R.id.cb_mp_media_item_check).performClick();
        TextView confirm = picker.findViewById(R.id.tv_mp_media_picker_confirm);
        assertEquals("确认(2/9)", confirm.getText().toString());

        confirm.performClick();

        ArrayList<MediaInfo> picked = returnToHost(picker);
        // The result lists the picked items in the order they were chosen.
        assertEquals(List.of("/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/Screenshots/c.jpg"), names(picked));
    }

    @Test
    public void choosingAFolderFiltersTheGrid() throws Exception {
        MediaPickerActivity picker = openPicker(9);
        picker.findViewById(R.id.tv_mp_media_picker_bucket).performClick();
        PopupWindow popup = shadowOf(picker.getApplication()).getLatestPopupWindow();
        RecyclerView buckets = (RecyclerView) popup.getContentView();
        // The popup's list is measured and laid out by hand at 300×300, so
        // findViewHolderForAdapterPosition has view holders to return.
        buckets.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        buckets.layout(0, 0, 300, 300);
        assertEquals(3, buckets.getAdapter().getItemCount()); // All, Camera, Screenshots

        // Position 1 is the Camera bucket. After idling, the grid drops from 4 items to 2 and the
        // bucket label shows the bucket's name.
        buckets.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = picker.findViewById(R.id.rv_mp_media_picker_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView bucket = picker.findViewById(R.id.tv_mp_media_picker_bucket);
        assertEquals("Camera", bucket.getText().toString());
    }

    @Test
    public void maxCountStopsAFurtherSelection() throws Exception {
        // The maximum is 2, so the third selection below must be refused.
        MediaPickerActivity picker = openPicker(2);
        row(picker, 1, R.id.cb_mp_media_item_check).performClick();
        row(picker, 2, R.id.cb_mp_media_item_check).performClick();
        android.widget.CheckBox third = (android.widget.CheckBox) row(picker, 3, R.id.cb_mp_media_item_check);
        // The click on a third item is rejected: its box stays unchecked and the count stays at
        // 2/2.
        third.performClick();

        assertFalse(third.isChecked());
        TextView confirm = picker.findViewById(R.id.tv_mp_media_picker_confirm);
        assertEquals("确认(2/2)", confirm.getText().toString());
        confirm.performClick();
        assertEquals(2, returnToHost(picker).size());
    }

    @Test
    public void captureResultReturnsThroughTheSamePath() throws Exception {
        MediaPickerActivity picker = openPicker(1);
        // With the camera permission already granted, tapping the capture cell goes straight to
        // starting the camera.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File storage = Environment.getExternalStorageDirectory();
        // Mounted external storage lets the picker create the file the camera writes to.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(storage, Environment.MEDIA_MOUNTED);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "camera.app";
        info.activityInfo.name = "camera.app.Capture";
        // Registering a resolver entry gives ACTION_IMAGE_CAPTURE an activity to resolve to.
        shadowOf(picker.getPackageManager()).addResolveInfoForIntent(camera, info);

        row(picker, 0, R.id.v_mp_capture_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the provider named in the config, not a plain file URI.
        assertEquals(AUTHORITY, output.getAuthority());

        // The result carries no data, so the returned path comes from the picker's own output
        // file. With a maximum of 1, the capture finishes the picker at once.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());

        ArrayList<MediaInfo> picked = returnToHost(picker);
        assertEquals(1, picked.size());
        // The file is named JPEG_, eight digits, an underscore and six digits, in an mp directory.
        assertTrue(picked.get(0).getName(), picked.get(0).getName().matches(".*/mp/JPEG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void videosOutsideTheDurationLimitsAreLeftOut() throws Exception {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Durations of 500, 30000 and 90000 ms against limits of 1000 to 60000: only fits.mp4 is
        // inside them, so the grid holds the camera cell plus that one video.
        insert(videos, "/sdcard/Movies/short.mp4", "3", "Movies", 500L);
        insert(videos, "/sdcard/Movies/fits.mp4", "3", "Movies", 30000L);
        insert(videos, "/sdcard/Movies/long.mp4", "3", "Movies", 90000L);
        MediaPickerActivity picker = openPicker(new MediaPickerConfig.MediaPickerConfigBuilder(AUTHORITY)
                .setMediaType(MediaType.TYPE_VIDEO).setShowCamera(true)
                .setMinDuration(1000L).setMaxDuration(60000L).build(), 2);

        RecyclerView grid = picker.findViewById(R.id.rv_mp_media_picker_list);
        // Position 1 is the first item after the camera cell.
        MediaItem shown = (MediaItem) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(1);
        assertEquals("/sdcard/Movies/fits.mp4", shown.getInfo().getName());
    }
}
