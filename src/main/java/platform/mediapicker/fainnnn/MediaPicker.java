/*
 * Static entry point that creates builders, exposes the current builder's image loader and video
 * settings, and opens the crop screen. A single private instance stores the builder made by the
 * latest from or create call, so each new call replaces the previous one. getImageLoader and
 * getVideoConfig read through that stored builder, which is null until from or create has run. The
 * instance also holds an ActivityClassResolver set by callers.
 */
package platform.mediapicker.fainnnn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;

import platform.mediapicker.data.config.MediaFilter;
import platform.mediapicker.feature.crop.CropFiles;
import platform.mediapicker.feature.crop.MPCropActivity;
import platform.mediapicker.taia.ImageLoader;

/**
 * MediaPicker entry point
 */
public class MediaPicker {

    private MediaPickerBuilder builder;
    private ActivityClassResolver resolver;

    private MediaPicker() {

    }

    private static final MediaPicker INSTANCE = new MediaPicker();

    /**
     * get builder
     * mediaPickerBuilder
     */
    public static MediaPickerBuilder from(@NonNull Activity activity) {
        // No listener is passed here; one can be added later through setListener on the returned
        // builder.
        return create(activity, new LauncherImpl(activity), null);
    }

    public static MediaPickerBuilder from(@NonNull Fragment fragment) {
        return create(fragment, new LauncherImpl(fragment), null);
    }

    public static MediaPicker getInstance() {
        return INSTANCE;
    }

    public static MediaPickerBuilder create(@NonNull Activity activity, Launcher launcher, MediaPickerListener listener) {
        // The assignment and the return happen in one step, so the new builder is both handed back
        // and made the one the static getters read.
        return INSTANCE.builder = new MediaPickerBuilderImpl(activity, launcher, listener);
    }

    public static MediaPickerBuilder create(@NonNull Fragment fragment, Launcher launcher, MediaPickerListener listener) {
        return INSTANCE.builder = new MediaPickerBuilderImpl(fragment, launcher, listener);
    }

    public static ImageLoader getImageLoader() {
        return INSTANCE.getBuilder().getImageLoader();
    }

    public static MediaFilter getVideoConfig() {
        // The value is read off the launcher's config, so withConfig must have been called on the
        // current builder first.
        return INSTANCE.getBuilder().getLauncher().getConfig().getVideoConfig();
    }

    public MediaPickerBuilder getBuilder() {
        return INSTANCE.builder;
    }

    /**
     * 裁剪图片
     *
     * @param activity 上下文
     * @param inputPic 需要裁剪的图片
     * @return 裁剪后图片的路径，失败时为 null
     */
    public String cropImage(Activity activity, File inputPic) {
        // Returns the absolute path of the file passed under the "output" extra.
        // startActivityForResult only queues the launch, so the method returns before the crop
        // screen runs, and request code 103 marks its result. Any exception while building or
        // starting the intent makes the method return null.
        String picPath = null;
        try {
            // 剪切后图像文件
            File file = CropFiles.getCropFile(activity);
            picPath=file.getAbsolutePath();
            Intent intent = new Intent(activity, MPCropActivity.class);
            intent.setDataAndType(Uri.fromFile(inputPic), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 398);
            intent.putExtra("outputY", 512);
            intent.putExtra("output", Uri.fromFile(file));
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 103);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return picPath;
    }

    public ActivityClassResolver getResolver() {
        return resolver;
    }

    public void setResolver(ActivityClassResolver resolver) {
        this.resolver = resolver;
    }
}
