/*
 * Picasso transformation that blurs a loaded bitmap on RenderScript. Each instance creates one
 * RenderScript context when constructed and reuses it for every transform call.
 */
package com.apps.tens.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    /**
     * Created once per instance from the given Context and shared by all transforms on this
     * instance.
     */
    RenderScript rs;

    public BlurTransformation(Context context) {
        super();
        rs = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Makes a mutable ARGB_8888 copy so that the blur output can be written back into it; the
        // source may be immutable or in another config.
        Bitmap blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // Output allocation has the same type and size as the input, so copyTo at the end fits the
        // bitmap exactly.
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // A fixed radius, so every image is blurred to the same degree whatever its size.
        script.setRadius(14);
        script.forEach(output);

        output.copyTo(blurredBitmap);

        // Picasso's contract requires recycling the source when a different bitmap is returned;
        // the source must not be used after this.
        source.recycle();

        return blurredBitmap;
    }

    /**
     * Picasso folds this into its cache key, so every instance shares the same key.
     */
    @Override
    public String key() {
        return "blur";
    }
}
