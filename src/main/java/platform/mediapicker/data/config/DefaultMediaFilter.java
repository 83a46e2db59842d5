/*
 * Filter that reports itself disabled, rejects every item in accept and returns a null
 * description.
 */
package platform.mediapicker.data.config;

import platform.mediapicker.data.bean.MediaInfo;

public class DefaultMediaFilter implements MediaFilter {


    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean accept(MediaInfo item) {
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
