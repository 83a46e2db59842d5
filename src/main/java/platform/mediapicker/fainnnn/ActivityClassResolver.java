package platform.mediapicker.fainnnn;

import android.app.Activity;

/**
 * Get Activity Class by String
 */
public interface ActivityClassResolver {

    /**
     * get activity class by className
     */
    Class<? extends Activity> getActivityClassByName(String className);

    /**
     * get activity class by key
     */
    Class<? extends Activity> getActivityClassByKey(String key);
}
