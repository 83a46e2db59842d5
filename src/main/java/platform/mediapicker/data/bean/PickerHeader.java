/*
 * Immutable settings for a picker header: whether it shows, its two texts, a maximum duration and
 * a ratio.
 */
package platform.mediapicker.data.bean;

public class PickerHeader {

    public final boolean visible;

    public final String title;

    public final String subtitle;

    public final long maxDuration;

    public final float ratio;


    /**
     * Shorthand that sets subtitle to null, maxDuration to 60 and ratio to 0.8f.
     */
    public PickerHeader(boolean visible, String title) {
        this(visible, title, null, 60, 0.8f);
    }

    public PickerHeader(boolean visible, String title, String subtitle,
                        long maxDuration, float ratio) {
        this.visible = visible;
        this.title = title;
        this.subtitle = subtitle;
        this.maxDuration = maxDuration;
        this.ratio = ratio;
    }
}
