/*
 * An ImageSpan that draws its drawable centred between the line's ascent and descent rather than
 * resting on the baseline.
 */
package com.apps.tens.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Example: baseline y 100, ascent -30 and descent 8 give a text centre of 89; a drawable
        // whose bounds bottom is 40 is shifted up by 20, to 69.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre the drawable vertically on the text line
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
