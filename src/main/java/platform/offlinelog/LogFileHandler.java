/*
 * Callback that receives a log file for custom handling.
 */
package platform.offlinelog;

import androidx.annotation.NonNull;

import java.io.File;

public interface LogFileHandler {

    void handle(@NonNull File file);
}
