/*
 * Receives the list of media entries once loading finishes.
 */
package platform.mediapicker.taia;

import java.util.ArrayList;

import platform.mediapicker.data.bean.MediaInfo;

public interface MediaInfoCallback {

    void onMediaLoaded(ArrayList<MediaInfo> infoList);
}
