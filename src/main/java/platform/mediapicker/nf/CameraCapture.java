/*
 * Launches the system camera to record a video or take a photo into a file this class creates,
 * then hands the result back to the calling activity. startImageCapture or startVideoCapture runs
 * first: it builds the output file in a directory chosen from the PickerHeader given to setConfig,
 * remembers its path (and for photos its Uri), and starts the camera from the fragment if one was
 * given, otherwise from the activity. When the camera returns, returnImageResult or
 * returnVideoResult reads those remembered fields, wraps them in a one-item MediaInfo list, sets
 * RESULT_OK and finishes the activity.
 */
package platform.mediapicker.nf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import platform.mediapicker.data.bean.PickerHeader;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.gan.nfana.PickerConstants;
import platform.mediapicker.util.MediaScanHelper;

/**
 * 文件描述：拍照
 */
public class CameraCapture {
    /**
     * Held weakly, and every use calls get() without a null check, so the activity must still be
     * alive whenever the capture and result methods run.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Null when built with the one-argument constructor; the start methods test this field, not
     * its referent, to choose the fragment over the activity.
     */
    private final WeakReference<Fragment> fragmentRef;
    /**
     * Set by startVideoCapture and read by returnVideoResult, so the same instance must handle
     * both the launch and the result.
     */
    private String videoPath;
    private String imagePath;
    /**
     * A content Uri on Android N and above and a file Uri below; returnImageResult revokes the
     * grants on it on pre-Lollipop devices.
     */
    private Uri imageUri;
    /**
     * Must be set through setConfig before either start method. visible picks public or
     * app-specific storage, subtitle names an optional subfolder, title is used as the
     * FileProvider authority, and ratio becomes the video quality extra.
     */
    private PickerHeader captureConfig;
    private MediaPlayer mediaPlayer;


    /**
     * 检测是否有相机
     * @param context Context
     * @return true or false
     */
    public static boolean hasCamera(Context context) {
        // Reports only whether the device declares a camera; the start methods separately check
        // that some app can handle the capture Intent.
        return context.getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA );
    }

    /**
     * Opens the video in an external viewer and does nothing if the path or the authority is
     * empty. Above Lollipop the decoded path becomes a File, wrapped as a FileProvider content Uri
     * on N and up, where file Uris cannot be shared with other apps, or as a file Uri otherwise.
     * On Lollipop and below the path string is parsed as a Uri directly.
     */
    public static void previewVideo(Context context, String videoPath, String captureAuthority) {
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(captureAuthority)) {
            Uri videoUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                File videoFile = new File(Uri.decode(videoPath));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (TextUtils.isEmpty(captureAuthority)) {
                        return;
                    }
                    videoUri = FileProvider.getUriForFile(context, captureAuthority, videoFile);
                } else {
                    videoUri = Uri.fromFile(videoFile);
                }
            } else {
                videoUri = Uri.parse(videoPath);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a non-activity context start the viewer; CLEAR_TASK only takes effect
            // together with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Lets the viewer app read the FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(videoUri, "video/*");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "没有支持视频预览的应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Activity-only form: the camera is launched from the activity and its result is delivered to
     * the activity.
     */
    public CameraCapture(Activity activity) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = null;
    }

    /**
     * Fragment form: the camera is launched from the fragment so its onActivityResult receives the
     * result, while setResult and finish still act on the activity.
     */
    public CameraCapture(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public void setConfig(PickerHeader config) {
        captureConfig = config;
    }


    /**
     * 创建输出文件
     * @param isImage 是图片还是视频
     * @return 文件信息
     */
    private File createOutputFile(boolean isImage) {
        // Picks the target directory from the config, then checks that the storage holding the
        // file is mounted.
        File dir = null;
        // 使用当前是时间格式作为文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Names have one-second resolution from the pattern above, so two captures in the same
        // second get the same file name.
        String fileName = String.format(isImage ? "JPEG_%s.jpg" : "MP4_%s.mp4", timeStamp);
        // visible chooses the shared public Pictures or Movies folder, created if absent;
        // otherwise the activity's app-specific external folder is used, which Android returns as
        // null when that storage is unavailable.
        if (captureConfig.visible) {
            if (isImage) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            if (isImage) {
                dir = activityRef.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                dir = activityRef.get().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            }
        }

        // A non-null subtitle adds a subfolder, for example Pictures/<subtitle>/JPEG_<time>.jpg.
        if (captureConfig.subtitle != null) {
            dir = new File(dir, captureConfig.subtitle);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        File result = new File(dir, fileName);

        // Returns null unless the file's storage is mounted, and the start methods then launch
        // nothing. Exceptions thrown while building the file, for example when no config was set,
        // are caught and printed by the start methods.
        String state = EnvironmentCompat.getStorageState(result);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return result;
    }


    //--------------- video capture -----------------

    /**
     * 开始视频
     */
    public void startVideoCapture(Context context, int requestCode) {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // When no app handles video capture, nothing is started and the caller gets no result at
        // all.
        if (takeVideoIntent.resolveActivity(context.getPackageManager()) != null) {
            File videoFile = null;
            try {
                videoFile = createOutputFile(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 继续保存文件信息并将文件返回目标activity中
            if (videoFile != null) {
                // Remembered for returnVideoResult, which reports this path instead of reading the
                // file location from the returned Intent.
                videoPath = videoFile.getAbsolutePath();
                Uri videoUri;
                // From N the Uri comes from FileProvider with captureConfig.title as the
                // authority; getUriForFile throws if that authority does not match a provider
                // whose configured paths cover this file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoUri = FileProvider.getUriForFile(activityRef.get(),
                            captureConfig.title, videoFile);
                } else {
                    videoUri = Uri.fromFile(videoFile);
                }
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                // Lets the camera app write the recording into the Uri passed as EXTRA_OUTPUT.
                takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Below Lollipop, read and write are granted explicitly to every package that can
                // handle this Intent; returnVideoResult revokes the grants.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ResolveInfo> resInfoList = context.getPackageManager()
                            .queryIntentActivities(takeVideoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, videoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                //the quality of video
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, captureConfig.ratio);
                // Caps recording at 60 seconds, since EXTRA_DURATION_LIMIT is measured in seconds.
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                if (fragmentRef != null) {
                    fragmentRef.get().startActivityForResult(takeVideoIntent, requestCode);
                } else {
                    activityRef.get().startActivityForResult(takeVideoIntent, requestCode);
                }
            }
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', for example dir/MP4_x.mp4 gives
     * MP4_x. Returns null when either character is missing.
     */
    public String getBaseName(String fileName) {
        int start = fileName.lastIndexOf("/");
        int end = fileName.lastIndexOf(".");
        if (start == -1 || end == -1) {
            return null;
        } else {
            return fileName.substring(start + 1, end);
        }
    }

    /**
     * Builds the result from the stored videoPath: the absolute path goes to setName and the base
     * name to setPath. data must be non-null because its Uri is read for the pre-Lollipop revoke.
     */
    public void returnVideoResult(Intent data) {
        Uri videoUri = data.getData();

        ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();
        MediaInfo videoInfo = new MediaInfo();
        videoInfo.setType(MediaType.TYPE_VIDEO);
        videoInfo.setName(videoPath);
        videoInfo.setPath(getBaseName(videoPath));

        mediaInfoList.add(videoInfo);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(PickerConstants.pickedMediaList, mediaInfoList);
        // setResult comes before finish so the caller receives the list together with RESULT_OK.
        activityRef.get().setResult(Activity.RESULT_OK, intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activityRef.get().revokeUriPermission(videoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        activityRef.get().finish();

    }

    /**
     * Works like returnVideoResult but uses the stored imagePath and imageUri and never reads
     * data. After setting the result it also starts a media scan of the new file to refresh the
     * media library.
     */
    public void returnImageResult(Intent data) {
        Uri imageUri = this.imageUri;
        String imagePath = this.imagePath;
        ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();
        MediaInfo imageInfo = new MediaInfo();
        imageInfo.setType(MediaType.TYPE_IMAGE);
        imageInfo.setPath(getBaseName(this.imagePath));
        imageInfo.setName(imagePath);

        mediaInfoList.add(imageInfo);

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(PickerConstants.pickedMediaList, mediaInfoList);
        activityRef.get().setResult(Activity.RESULT_OK, intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activityRef.get().revokeUriPermission(imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //媒体扫描器扫描相册刷新数据库  刷新媒体库
        new MediaScanHelper(activityRef.get().getApplicationContext(), imagePath, new MediaScanHelper.ScanListener() {
            // The listener only logs; finish below runs right after the helper is created, without
            // waiting for onScanFinished.
            @Override
            public void onScanFinished() {
                Log.i("SingleMediaScanner", "scan finish!");
            }
        });
        activityRef.get().finish();
    }

    /**
     * 开始图片
     */
    public void startImageCapture(Context context, int requestCode) {
        // 启动系统相机
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Mirrors startVideoCapture: nothing is started when no camera app resolves or the output
        // file cannot be created.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createOutputFile(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 继续保存文件信息并将文件返回目标activity中
            if (photoFile != null) {
                imagePath = photoFile.getAbsolutePath();
                imageUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(activityRef.get(),
                            captureConfig.title, photoFile);
                } else {
                    imageUri = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ResolveInfo> resInfoList = context.getPackageManager()
                            .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // Unlike video, no quality or duration extras are added; the camera writes the
                // photo straight to imageUri.
                if (fragmentRef != null) {
                    fragmentRef.get().startActivityForResult(takePictureIntent, requestCode);
                } else {
                    activityRef.get().startActivityForResult(takePictureIntent, requestCode);
                }
            }
        }
    }

}
