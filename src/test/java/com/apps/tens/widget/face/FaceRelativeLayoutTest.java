/*
 * Builds a FaceRelativeLayout by hand with the child views it looks up by id, then drives its
 * item-click handler and its face button directly, with no layout inflation. Picking a face
 * inserts a token into the text box and covers it with an ImageSpan. The delete key removes a
 * whole token at once, but a plain character one at a time. The face button shows the emoji panel
 * and hideFaceChooser hides it again.
 */
package com.apps.tens.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The emoji panel of the comment box: pick a face, delete it with the delete key, toggle the panel. */
@RunWith(RobolectricTestRunner.class)
public class FaceRelativeLayoutTest {
    private FaceRelativeLayout layout;
    private EditText input;
    private View panel;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new FaceRelativeLayout(context);
        input = new EditText(context);
        input.setId(R.id.ed_dis_detail);
        ViewPager pager = new ViewPager(context);
        pager.setId(R.id.vp_contains);
        LinearLayout indicators = new LinearLayout(context);
        indicators.setId(R.id.iv_image);
        View faceButton = new View(context);
        faceButton.setId(R.id.btn_face);
        panel = new LinearLayout(context);
        panel.setId(R.id.ll_facechoose);
        // The panel starts hidden, so the toggle test begins from the closed state.
        panel.setVisibility(View.GONE);
        layout.addView(input);
        layout.addView(pager);
        layout.addView(indicators);
        layout.addView(faceButton);
        layout.addView(panel);
        // Must come after every addView, because the layout finds its children by these ids when
        // it finishes inflating.
        layout.onFinishInflate();
    }

    @Test
    public void pickedFaceIsInsertedAsImageAndDeletedWhole() {
        input.setText("ab");
        input.setSelection(2);
        // Position 0 of the first page inserts its face token at the cursor. Here "[f01]" goes
        // after "ab", and one ImageSpan starts at offset 2, where the token begins.
        layout.onItemClick(null, null, 0, 0);
        assertEquals("ab[f01]", input.getText().toString());
        ImageSpan[] spans = input.getText().getSpans(0, input.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, ((Spanned) input.getText()).getSpanStart(spans[0]));

        // the last item of a page is the delete key: it removes the whole token before the cursor
        input.setSelection(input.length());
        // With the cursor at 7, after "ab[f01]", all five token characters are removed in one
        // press, which leaves "ab".
        layout.onItemClick(null, null, 20, 0);
        assertEquals("ab", input.getText().toString());
        // a plain character goes one at a time
        layout.onItemClick(null, null, 20, 0);
        assertEquals("a", input.getText().toString());
    }

    @Test
    public void faceButtonTogglesThePanel() {
        layout.findViewById(R.id.btn_face).performClick();
        // Advancing the main looper by 60 ms runs any showing work the click posted before the
        // panel's state is read.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(layout.isFaceChooserShowing());
        // hideFaceChooser returns true because the panel was open; after that call it is GONE
        // again.
        assertTrue(layout.hideFaceChooser());
        assertEquals(View.GONE, panel.getVisibility());
    }
}
