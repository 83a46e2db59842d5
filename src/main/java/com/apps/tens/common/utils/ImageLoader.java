/*
 * Static image helpers built on Glide and Sketch. displayImageInternal backs every displayImage
 * variant: it adds placeholder and error drawables, a scale option matching the view and caller
 * transforms, then loads a Bitmap into the view. loadImage only warms Glide's cache, using the
 * context that init stored, so it does nothing until init has run or after that context is
 * collected. The remaining helpers blur an image into a SketchImageView, read image dimensions,
 * and rewrite a photo as an upright JPEG in the cache directory.
 */
package com.apps.tens.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.apps.tens.Application;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.GaussianBlurImageProcessor;

public class ImageLoader {
   /**
    * Held weakly so the stored context is not kept alive. Once it is collected, loadImage skips
    * every preload.
    */
   private static WeakReference<Context> contextRef;

   /**
    * Blurs with radius 35, overlaid with a fixed color resource. The four-argument overload takes
    * the overlay color from the caller.
    */
   public static void displaySketchImage(Context ctx, String imageUrl, SketchImageView siv) {
      Sketch.with(ctx).display(imageUrl, siv).setImageProcessor(GaussianBlurImageProcessor.make(35, ctx.getResources().getColor(com.apps.tens.R.color.t_4d000000))).commit();
   }

   /**
    * Preloads url into Glide's cache without a target view. It does nothing for a null or empty
    * url or a missing context.
    */
   public static void loadImage(String url, RequestListener listener) {
      if (!TextUtils.isEmpty(url)) {
         WeakReference<Context> weakReference = contextRef;
         if (weakReference != null && weakReference.get() != null) {
            Glide.with(contextRef.get()).load(url).listener(listener).preload();
         }
      }
   }

   public static void loadImage(String url) {
      loadImage(url, null);
   }

   /**
    * Configures the global Glide instance, so it must run before any Glide request, and stores the
    * context for later preloads.
    */
   public static void init(Context context) {
      contextRef = new WeakReference<>(context);
      Glide.init(context, new GlideBuilder().setLogLevel(6));
   }

   public static void displayImage(ImageView imageView, String url, int holderResId) {
      displayImageInternal(imageView, url, holderResId, 0, null, null);
   }

   public static void displayImageWithTransforms(ImageView imageView, String url, int holderResId, List<Transformation<Bitmap>> transforms) {
      displayImageInternal(imageView, url, holderResId, 0, null, transforms);
   }

   /**
    * inJustDecodeBounds makes the decoder read only the header and allocate no pixels. The result
    * is {width, height}, and both are -1 when the file cannot be decoded.
    */
   public static int[] getImageSize(File file) {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
      return new int[]{opts.outWidth, opts.outHeight};
   }

   /**
    * Any exception thrown while starting the load is printed and dropped.
    */
   public static void displayImageSafely(ImageView imageView, String url) {
      try {
         displayImage(imageView, url, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * All display helpers end here. errorResId is 0 from every helper shown, so the error image
    * falls back to the placeholder.
    */
   public static void displayImageInternal(ImageView imageView, String url, int holderResId, int errorResId, RequestListener<Bitmap> listener, List<Transformation<Bitmap>> transforms) {
      if (imageView == null) {
         return;
      }
      // Stops before Glide.with, because Glide rejects loads for an Activity that is destroyed or
      // finishing.
      if ((imageView.getContext() != null && (imageView.getContext() instanceof Activity)) && (((Activity) imageView.getContext()).isDestroyed() || ((Activity) imageView.getContext()).isFinishing())) {
         return;
      }
      // With no url the view keeps its current image unless a positive placeholder id is given.
      if (TextUtils.isEmpty(url)) {
         if (holderResId > 0) {
            imageView.setImageResource(holderResId);
         }
      } else {
         RequestOptions options = new RequestOptions();
         if (holderResId > 0) {
            options.placeholder(holderResId);
         }
         // The error drawable falls back to the placeholder. For example, holderResId 5 and
         // errorResId 0 give error 5, and with both 0 no drawable is set.
         if (errorResId > 0) {
            options.error(errorResId);
         } else if (holderResId > 0) {
            options.error(holderResId);
         }
         // Pick a scale mode only when the view has a known size
         if ((imageView.getHeight() != 0 && imageView.getWidth() != 0) || (imageView.getLayoutParams() != null && imageView.getLayoutParams().height != -2 && imageView.getLayoutParams().width != -2)) {
            // FIT_XY adds no option, leaving the ImageView to stretch. Types not listed, such as
            // CENTER or MATRIX, get fitCenter.
            switch (imageView.getScaleType()) {
               case FIT_XY:
                  break;
               case CENTER_CROP:
                  options.centerCrop();
                  break;
               case CENTER_INSIDE:
                  options.centerInside();
                  break;
               default:
                  options.fitCenter();
                  break;
            }
         }
         if (transforms != null && transforms.size() > 0) {
            for (Transformation<Bitmap> transform : transforms) {
               options.transform(transform);
            }
         }
         // Both callbacks of the default listener return false. That tells Glide the event was not
         // handled, so it still sets the bitmap or error drawable on the view.
         if (listener == null) {
            listener = new RequestListener<Bitmap>() {
               @Override
               public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                  return false;
               }

               @Override
               public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                  return false;
               }
            };
         }
         Glide.with(imageView).applyDefaultRequestOptions(options).asBitmap().load(url).listener(listener).into(imageView);
      }
   }

   /**
    * Writes a JPEG at quality 90 into the cache directory under the source file's name,
    * overwriting any file already there. If decoding or writing fails, null is returned.
    */
   public static File rotateAndCompress(File imageFile) {
      File targetFile = null;
      OutputStream out = null;
      Matrix rotateMatrix = null;
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Downsample by the square root of the file size in megabytes
      options.inSampleSize = Math.max((int) Math.round(Math.sqrt(imageFile.length() / 1024.0d / 1024.0d)), 1);
      // This returns null for an undecodable file. The bitmap calls below then throw, and the
      // catch returns null.
      Bitmap srcBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
      try {
         // Map the EXIF orientation to a rotation/mirror matrix
         switch (new ExifInterface(imageFile.getPath()).getAttributeInt("Orientation", 0)) {
            case 2:
               rotateMatrix = new Matrix();
               rotateMatrix.setScale(-1.0f, 1.0f);
               break;
            case 3:
               rotateMatrix = new Matrix();
               rotateMatrix.setRotate(180.0f);
               break;
            case 4:
               rotateMatrix = new Matrix();
               rotateMatrix.setRotate(180.0f);
               rotateMatrix.postScale(-1.0f, 1.0f);
               break;
            case 5:
               rotateMatrix = new Matrix();
               rotateMatrix.setRotate(90.0f);
               rotateMatrix.postScale(-1.0f, 1.0f);
               break;
            case 6:
               rotateMatrix = new Matrix();
               rotateMatrix.setRotate(90.0f);
               break;
            case 7:
               rotateMatrix = new Matrix();
               rotateMatrix.setRotate(-90.0f);
               rotateMatrix.postScale(-1.0f, 1.0f);
               break;
            case 8:
               rotateMatrix = new Matrix();
               rotateMatrix.setRotate(-90.0f);
               break;
         }
         // Same file name as the source, so a later call with the same name overwrites this
         // output.
         targetFile = new File(Application.getContext().getCacheDir(), imageFile.getName());
         out = new FileOutputStream(targetFile);
         boolean compressed;
         if (rotateMatrix != null) {
            // The last argument, true, filters while the rotated copy is drawn.
            compressed = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), rotateMatrix, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
         } else {
            compressed = srcBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
         }
         // compress returning false marks the write as failed.
         if (!compressed) {
            targetFile = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         targetFile = null;
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (Exception e2) {
               e2.printStackTrace();
               // A failure to close also discards the result, since the file may be incomplete.
               targetFile = null;
            }
         }
      }
      return targetFile;
   }

   public static void displayImageWithListener(ImageView imageView, String url, int holderResId, RequestListener<Bitmap> listener) {
      displayImageInternal(imageView, url, holderResId, 0, listener, null);
   }

   /**
    * Same as the three-argument overload, but the overlay color resource comes from the caller.
    */
   public static void displaySketchImage(Context ctx, String imageUrl, SketchImageView siv, int colorResId) {
      Sketch.with(ctx).display(imageUrl, siv).setImageProcessor(GaussianBlurImageProcessor.make(35, ctx.getResources().getColor(colorResId))).commit();
   }
}
