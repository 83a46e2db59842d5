/*
 * Activity base that routes back-key presses to registered listeners before the default handling,
 * and keeps the listener list until the activity is destroyed.
 */
package platform.mediapicker.ui.activity;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import platform.mediapicker.taia.KeyEventDispatcher;

public class BaseMediaPickerActivity extends AppCompatActivity implements KeyEventDispatcher {
    private List<KeyListener> keyListeners;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed. Listeners are asked in the order they registered, and the
        // first one that returns true consumes the event, so later listeners and the default back
        // handling never run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyListeners != null && keyListeners.size() > 0) {
                for (KeyListener keyListener : keyListeners) {
                    if (keyListener != null) {
                        if (keyListener.onKey(event)) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void addKeyListener(KeyEventDispatcher.KeyListener listener) {
        if (listener == null) {
            return;
        }
        // The list is created on the first registration. Null listeners are dropped, and a
        // listener added twice is asked twice.
        if (keyListeners == null) {
            keyListeners = new ArrayList<>();
        }
        keyListeners.add(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyListeners != null) {
            keyListeners.clear();
            keyListeners = null;
        }
    }
}
