/*
 * Immutable pair of a drawable resource and its token; TextFormatter gives the delete key of each
 * page an empty name.
 */
package platform.face;

/**
 * One face (emoji) of the face panel: its drawable and the text token, such as "[f01]", that
 * stands for it in comment text.
 */
public class AdViewHolder {
    private final int resId;
    private final String name;

    public AdViewHolder(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
