/*
 * Reads image, video and audio rows from external MediaStore and turns each row into a MediaInfo,
 * reporting through QueryCallback in this order: onQueryStart, onCountReady with the row count,
 * one onItemReady per row with positions 0 to count-1, then onQueryEnd. The three query methods
 * run on the calling thread, so a caller on the UI thread waits until every row has been read. The
 * class also creates video thumbnails, looks up a single Uri, sets a VideoView's volume through
 * reflection and launches system pick screens.
 */
package platform.mediapicker.nf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.gan.nfana.MediaType;

/**
 * 文件描述：媒体查询
 */
public class MediaQuery {
    public static Bitmap getVideoThumbnail(String filePath) {
        // Builds a MINI_KIND thumbnail from the video file; ThumbnailUtils returns null when the
        // file cannot be decoded.
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * 查询图片
     * @param context context
     * @param queryCallback 查询回调
     */
    public static void queryImages(Context context, QueryCallback queryCallback) {
        // check args
        if (context == null || queryCallback == null) {
            return;
        }
        queryCallback.onQueryStart();
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // The query below sorts newest first by DATE_TAKEN, while each item's date is taken from
        // DATE_ADDED.
        String[] selectedColumns = {
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        ///查询媒体数据库
        Cursor cursor = contentResolver.query(mediaUri, selectedColumns, null, null, MediaStore.Images.Media.DATE_TAKEN +" DESC");

        // A null cursor ends the call right after onQueryStart, and neither onCountReady nor
        // onQueryEnd is sent.
        if (cursor == null) {
            return;
        }

        // An empty image result reports a count of 0 and sends onQueryEnd before closing the
        // cursor.
        if (cursor.getCount() == 0) {
            queryCallback.onCountReady(0);
            queryCallback.onQueryEnd();
            cursor.close();
            return;
        }
        queryCallback.onCountReady(cursor.getCount());
        //循环读取数据
        int i = 0;
        // Positions count up from 0 in cursor order, so position i is the i-th newest row.
        while (cursor.moveToNext()) {
            //获取标题
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
            //获取显示名称
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // DATA holds the file-system path of the media file.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

            // Images have no duration, so -1 is passed.
            MediaInfo mediaInfodeo = buildMediaInfo(title, displayName, MediaType.TYPE_IMAGE, path, date, size, -1L,
                    bucketId, bucketDisplayName);

            queryCallback.onItemReady(i++, mediaInfodeo);
        }
        queryCallback.onQueryEnd();
        cursor.close();
    }

    /**
     * 查询视频
     * @param context context
     * @param queryCallback 查询回调
     */
    public static void queryVideos(Context context, QueryCallback queryCallback) {
        // check args
        if (context == null || queryCallback == null) {
            return;
        }
        queryCallback.onQueryStart();

        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        /// 需要获取的数据 collum
        String[] projection = {
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };

        /// 创建一个列表游标
        Cursor cursor = contentResolver.query(mediaUri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN +" DESC");


        // As with images, a null cursor stops after onQueryStart with no further callbacks.
        if (cursor == null) {
            return;
        }
        // Like the image and audio queries, an empty video result still reports a count of 0 and
        // sends onQueryEnd.
        if (cursor.getCount() == 0) {
            queryCallback.onCountReady(0);
            queryCallback.onQueryEnd();
            cursor.close();
            return;
        }
        queryCallback.onCountReady(cursor.getCount());
        //循环读取数据
        int i = 0;
        while (cursor.moveToNext()) {
            //获取标题
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            //获取显示名称
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            // 获取路径
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            // MediaStore stores DURATION in milliseconds.
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            // Same field mapping as images, with the real duration instead of -1.
            MediaInfo mediaInfo = buildMediaInfo(title, displayName, MediaType.TYPE_VIDEO, path, date, size, duration,
                    bucketId, bucketDisplayName);

            queryCallback.onItemReady(i++, mediaInfo);
        }
        queryCallback.onQueryEnd();
        cursor.close();
    }

    /**
     * 查询多媒体信息
     * @param resolver 内容提供器
     * @param uri uri
     * @return 媒体实体
     */
    @Nullable
    public static MediaInfo queryMediaInfo(@NonNull ContentResolver resolver, @NonNull Uri uri) {
        // Queries every column of the one Uri and reads only its first row; a null cursor or an
        // empty result returns null. getColumnIndexOrThrow throws IllegalArgumentException when a
        // video column is missing, and DATA is stored both as name and as bucket name.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        MediaInfo info = null;
        if (cursor.moveToFirst()) {
            info = new MediaInfo.MediaInfoBuilder()
                    .setDisplayName(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)))
                    .setName(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)))
                    .setBucketName(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)))
                    .setDuration(cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)))
                    .setSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)))
                    .build();
            cursor.close();
        }
        return info;
    }

    /**
     * 设置视频音量大小
     * @param volume 音量大小
     * @param mediaPlayer
     */
    public static void setVideoVolume(float volume, Object mediaPlayer) {
        // Volume must be in 0..1 and is applied to both channels; out-of-range values or a null
        // object do nothing. The object must be a VideoView, whose private mMediaPlayer field is
        // read by reflection; any other type makes Field.get throw IllegalArgumentException, which
        // is not caught here.
        if (volume < 0 || volume > 1 || mediaPlayer == null) {
            return;
        }
        try {
            Class<?> videoView = Class.forName("android.widget.VideoView");
            Field mediaPlayerField = videoView.getDeclaredField("mMediaPlayer");
            mediaPlayerField.setAccessible(true);
            MediaPlayer player = (MediaPlayer) mediaPlayerField.get(mediaPlayer);
            player.setVolume(volume, volume);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * 拾取图片
     * @param activity activity
     * @param requestCode 请求Code
     */
    public static void pickImage(@NonNull final Activity activity, int requestCode) {
        // The action string is the value of Intent.ACTION_PICK, so this launches the same picker
        // as imagePickIntent.
        activity.startActivityForResult(new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * Started from the fragment so the fragment's onActivityResult receives the chosen image's
     * Uri.
     */
    public static void pickImage(@NonNull final Fragment fragment, int requestCode) {
        fragment.startActivityForResult(imagePickIntent(), requestCode);
    }

    public static void pickVideo(@NonNull final Activity activity, int requestCode) {
        // Uses the video directory MIME type so only pickers that handle video lists match.
        activity.startActivityForResult(videoPickIntent(), requestCode);
    }

    public static void pickVideo(@NonNull final Fragment fragment, int requestCode) {
        fragment.startActivityForResult(videoPickIntent(), requestCode);
    }

    /**
     * 查询音频
     * @param context context
     * @param queryCallback 查询回调
     */
    public static void queryAudios(Context context, QueryCallback queryCallback) {
        // check args
        if (context == null || queryCallback == null) {
            return;
        }
        queryCallback.onQueryStart();

        Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION
        };
        // No sort order is given, so audio rows come in the provider's default order, and the
        // bucket fields are passed as null.
        Cursor cursor = contentResolver.query(mediaUri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        // An empty audio result reports a count of 0 and sends onQueryEnd, the same as images.
        if (cursor.getCount() == 0) {
            queryCallback.onCountReady(0);
            queryCallback.onQueryEnd();
            cursor.close();
            return;
        }
        queryCallback.onCountReady(cursor.getCount());
        //循环读取数据
        int i = 0;
        while (cursor.moveToNext()) {
            //获取标题
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            //获取显示名称
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            // 获取路径
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            long date = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
            long size = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            long duration = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            MediaInfo mediaInfodeo = buildMediaInfo(title, displayName, MediaType.TYPE_AUDIO, path, date, size, duration,
                    null, null);

            queryCallback.onItemReady(i++, mediaInfodeo);
        }
        queryCallback.onQueryEnd();
        cursor.close();
    }

    @NonNull
    private static Intent imagePickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @NonNull
    private static Intent videoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        //设置选择视频的类型
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/video");
        return intent;
    }


    /**
     * Single place where cursor values become a MediaInfo: title goes to setPath, the file path to
     * setName, bucketId to setBucketName and bucketDisplayName to setThumbnail.
     */
    @NonNull
    private static MediaInfo buildMediaInfo(String title, String displayName, MediaType mediaType, String path,
                                            long date, long size, long duration, String bucketId, String bucketDisplayName) {
        return new MediaInfo.MediaInfoBuilder()
                .setPath(title)
                .setDisplayName(displayName)
                .setType(mediaType)
                .setName(path)
                .setDateAdded(date)
                .setSize(size)
                .setDuration(duration)
                .setBucketName(bucketId)
                .setThumbnail(bucketDisplayName)
                .build();
    }

    /**
     * Callbacks run on the thread that called the query, so a background query must post UI
     * updates to the main thread itself.
     */
    public interface QueryCallback {
        void onQueryStart();   //查询开始

        void onQueryEnd();   //查询完成

        void onCountReady(int count);   //查询数量的回调

        void onItemReady(int position, @NonNull MediaInfo mediaInfo);   //查询结果回调
    }
}
