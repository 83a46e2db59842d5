/*
 * Shows toasts using the Application obtained from the Injector. It keeps at most one toast from
 * this class on screen by cancelling the previous toast before showing the next.
 */
package platform.http.handler;

import android.app.Application;
import android.widget.Toast;

import inject.core.Injector;

class ToastUtil {
    private static Toast toast;

    private static void showInternal(CharSequence text, int length) {
        if (toast != null)
            toast.cancel();
        // Application must be registered with the Injector before the first toast; otherwise the
        // lookup returns null and this throws.
        Injector binder = Injector.getInstance();
        Application app = binder.get(Application.class);
        if (app == null) {
            throw new RuntimeException("Application.class not injected");
        }

        toast = Toast.makeText(app, text, length);
        toast.show();
    }

    public static void show2(CharSequence s, int length) {
        showInternal(s, length);
    }

    public static void show(CharSequence text) {
        showInternal(text, Toast.LENGTH_SHORT);
    }
}
