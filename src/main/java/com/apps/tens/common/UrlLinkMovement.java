/*
 * Changes how taps on links in a TextView are handled: when a finger lifts over a URLSpan, the
 * link's URL goes to PushRouter.dispatch with the view's context and the touch is consumed.
 */
package com.apps.tens.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.apps.tens.common.push.PushRouter;

/**
 * URL点击处理Movement - 点击的链接交给 PushRouter 处理
 */
public class UrlLinkMovement extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll; for example x 120 with left padding 20 and scrollX 30 gives 130.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            // Only the first span at the offset is checked; a ClickableSpan that is not a URLSpan
            // falls through to super, which runs that span's own onClick.
            if (spans.length > 0 && spans[0] instanceof URLSpan) {
                URLSpan urlSpan = (URLSpan) spans[0];
                String url = urlSpan.getURL();
                PushRouter.dispatch(widget.getContext(), url);
                return true;
            }
        }
        // Super runs for all other touches, so other spans keep their own click handling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
