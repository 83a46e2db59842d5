/*
 * Builds the face table once, in the private constructor behind getInstance: token names from
 * [f01] onward map to FACE_DRAWABLES in order, and the same entries are split into pages for the
 * panel. format scans the text with FACE_TOKEN, looks each bracketed match up in faceByName, and
 * covers known ones with a 20 dp ImageSpan. The token characters stay in the text underneath the
 * image.
 */
package platform.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.apps.tens.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The faces (emoji) of comments: each face is a token like "[f01]" in the text and a drawable on
 * screen. format() turns the tokens of a text into images; faceGroups holds the faces in pages of
 * PAGE_SIZE for the face panel, each page ending with the delete key (face_del_icon).
 */
public class TextFormatter {
    private static final int PAGE_SIZE = 20;
    /**
     * Matches a bracket pair with at least one non-bracket character between. In "[[f01]" the
     * first '[' can't start a match, so the match is "[f01]" at 1..6.
     */
    private static final Pattern FACE_TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int[] FACE_DRAWABLES = {
            R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04,
            R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08,
            R.drawable.face_09, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12,
            R.drawable.face_13, R.drawable.face_14, R.drawable.face_15, R.drawable.face_16,
            R.drawable.face_17, R.drawable.face_18, R.drawable.face_19, R.drawable.face_20};

    private static TextFormatter instance;

    public List<List<AdViewHolder>> faceGroups = new ArrayList<>();
    private final Map<String, Integer> faceByName = new HashMap<>();

    private TextFormatter() {
        List<AdViewHolder> page = new ArrayList<>();
        for (int i = 0; i < FACE_DRAWABLES.length; i++) {
            // %02d pads to two digits: index 0 gives [f01] and index 19 gives [f20].
            String name = String.format("[f%02d]", i + 1);
            faceByName.put(name, FACE_DRAWABLES[i]);
            page.add(new AdViewHolder(FACE_DRAWABLES[i], name));
            // A page closes when it is full or at the last face. With 20 faces and PAGE_SIZE 20
            // there is one page of 21 entries, with the delete key last; 25 faces would give pages
            // of 20 and 5 faces, each with the key added.
            if (page.size() == PAGE_SIZE || i == FACE_DRAWABLES.length - 1) {
                page.add(new AdViewHolder(R.drawable.face_del_icon, ""));
                faceGroups.add(page);
                page = new ArrayList<>();
            }
        }
    }

    /**
     * Lazy and synchronized, so concurrent first calls build only one table.
     */
    public static synchronized TextFormatter getInstance() {
        if (instance == null) {
            instance = new TextFormatter();
        }
        return instance;
    }

    /** The text with every known face token shown as its image; null gives an empty text. */
    public SpannableString format(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE_TOKEN.matcher(spannable);
        while (matcher.find()) {
            Integer resId = faceByName.get(matcher.group());
            // Bracketed text that names no face, such as "[note]", stays plain text.
            if (resId != null) {
                spannable.setSpan(imageSpan(context, resId), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** One face: its token shown as its image. */
    public SpannableString format(Context context, int resId, String name) {
        SpannableString spannable = new SpannableString(name);
        spannable.setSpan(imageSpan(context, resId), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static ImageSpan imageSpan(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
