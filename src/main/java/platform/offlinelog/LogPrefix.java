/*
 * Holds the tag that the log classes pass to android.util.Log.
 */
package platform.offlinelog;

public class LogPrefix {
    public static final String PREFIX = "OfflineLog--";
}
