/*
 * Draws its text itself, one character at a time, starting a new line on '\n' or when the next
 * character would exceed a width fixed at construction. The constructor reads text, padding and
 * margin attributes and derives that width from the display width. onDraw uses it with the cached
 * text size and paint, then sets the view height from the number of lines drawn.
 */
package com.apps.tens.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView2 extends TextView {
    private final String emptyText = "";
    private Paint paint = new Paint();
    private String text;

    private float textSize;
    private int textColor;

    private float paddingLeft;
    private float paddingRight;
    private float marginLeft;
    private float marginRight;

    private float availableWidth;

    public MyTextView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        text = attributeSet.getAttributeValue("", "text");

        // Attributes are read from the empty namespace as plain ints, each defaulting to 0 when
        // absent.
        paddingLeft = attributeSet.getAttributeIntValue("", "paddingLeft", 0);
        paddingRight = attributeSet.getAttributeIntValue("", "paddingRight", 0);
        marginLeft = attributeSet.getAttributeIntValue("", "marginLeft", 0);
        marginRight = attributeSet.getAttributeIntValue("", "marginRight", 0);

        textSize = getTextSize();
        textColor = getCurrentTextColor();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // The context must be an Activity or this cast throws ClassCastException. For example, a
        // display width of 1080 with paddingLeft 20, paddingRight 20 and no margins gives
        // availableWidth 1040.
        availableWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is not called, so only the loop below paints the text.
        CharSequence chars = getText();
        text = chars.toString();

        if (text == null)
            return;

        // Draw character by character, wrapping on '\n' or when the line is full
        char[] charArray = text.toCharArray();
        float textTotalWidth = 0;
        int line = 0;

        for (int l = 0; l < charArray.length; l++) {



            float textWidth = paint.measureText(charArray, l, 1);

            if (charArray[l] == '\n') {
                line ++;
                textTotalWidth = 0;
                continue;
            }

            if ((availableWidth - textTotalWidth) < textWidth) {
                line ++;
                textTotalWidth = 0;
            }

            float x = paddingLeft + textTotalWidth;
            float y = textSize * (line + 1);
            canvas.drawText(charArray, l, 1, x, y, paint);
            textTotalWidth += textWidth;
        }
        // Height is one textSize per line plus 5: three lines at textSize 40 give 125.
        setHeight((line + 1) * (int) textSize + 5);
    }
}
