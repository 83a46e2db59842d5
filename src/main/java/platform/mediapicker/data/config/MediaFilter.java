/*
 * Contract for filtering MediaInfo items: on/off switch, per-item test, description.
 */
package platform.mediapicker.data.config;

import platform.mediapicker.data.bean.MediaInfo;

public interface MediaFilter {

    boolean isEnabled();


    boolean accept(MediaInfo item);


    String getDescription();
}
