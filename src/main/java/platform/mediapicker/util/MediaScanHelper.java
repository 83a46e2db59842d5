/*
 * Scans one file path with the system media scanner and reports back once. The constructor
 * connects, the connection callback starts the scan, and completion disconnects before notifying
 * the listener.
 */
package platform.mediapicker.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    private String path;
    private ScanListener listener;

    public MediaScanHelper(Context context, String path, ScanListener listener) {
        this.path = path;
        this.listener = listener;
        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        scanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    public interface ScanListener {
        void onScanFinished();
    }
}
