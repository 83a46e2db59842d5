/*
 * Lets components register listeners that may consume key events by returning true.
 */
package platform.mediapicker.taia;

import android.view.KeyEvent;

public interface KeyEventDispatcher {

    void addKeyListener(KeyEventDispatcher.KeyListener listener);

    interface KeyListener {
        boolean onKey(KeyEvent event);
    }
}
