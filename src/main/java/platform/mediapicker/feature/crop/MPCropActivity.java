/*
 * Does all its work in onCreate and finishes there, so it shows no screen of its own. It decodes
 * the file behind the data uri, computes a centred crop, passes it through RotatedCrop, cuts and
 * scales the bitmap, and compresses it into the output path. A missing input or a failed write
 * ends with RESULT_CANCELED.
 */
package platform.mediapicker.feature.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The crop screen MediaPicker.cropImage starts: crops the image in the intent's data to the
 * largest centred aspectX:aspectY rectangle, scales it to outputX x outputY and writes it to the
 * "output" file. The result carries that uri.
 */
public class MPCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        Bitmap source = intent.getData() == null ? null : BitmapFactory.decodeFile(intent.getData().getPath());
        if (source == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Clamped to at least 1, so a zero or negative ratio can't cause a division by zero below.
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        // unit is the largest size one ratio step can take. For 4000×3000 at 16:9: min(250, 333.3)
        // = 250, so the crop is 4000×2250, then moved down by 375 to centre it.
        float unit = Math.min(bounds.width() / aspectX, bounds.height() / aspectY);
        RectF crop = new RectF(0, 0, aspectX * unit, aspectY * unit);
        crop.offset(bounds.centerX() - crop.centerX(), bounds.centerY() - crop.centerY());
        crop = new RotatedCrop(0, bounds, crop).getCropRect();

        int left = (int) crop.left;
        int top = (int) crop.top;
        // left and top are truncated, and width and height are kept inside the source and at least
        // 1, so createBitmap gets a region within the bitmap.
        Bitmap cropped = Bitmap.createBitmap(source, left, top,
                Math.max(1, Math.min(source.getWidth() - left, Math.round(crop.width()))),
                Math.max(1, Math.min(source.getHeight() - top, Math.round(crop.height()))));
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", cropped.getWidth()),
                intent.getIntExtra("outputY", cropped.getHeight()), true);
        String format = intent.getStringExtra("outputFormat");
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            // An unknown outputFormat name makes valueOf throw IllegalArgumentException, which the
            // catch turns into a cancel.
            scaled.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, out);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
