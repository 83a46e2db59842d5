/*
 * Handles ACTION_MEDIA_BUTTON broadcasts by toggling TtsPlayer between pause and resume on a
 * key-down of play/pause or the headset hook. Intents without an action or a KeyEvent extra are
 * ignored, as is any other action.
 */
package com.apps.tens.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.apps.tens.tts.TtsPlayer;

public class MediaBtnReceiver  extends BroadcastReceiver {
    private static String TAG = "MediaButtonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KeyEvent keyEvent = (KeyEvent) intent
                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (action == null || keyEvent == null) {
            return;
        }
        if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            return;
        }
        int keycode = keyEvent.getKeyCode();

        int keyAction = keyEvent.getAction();

        long keyDownTime = keyEvent.getEventTime();

        StringBuilder sb = new StringBuilder();
        if (KeyEvent.KEYCODE_MEDIA_NEXT == keycode) {
            sb.append("KEYCODE_MEDIA_NEXT");
        }

        // 这里需要忽略 ACTION_UP
        if (keyAction == KeyEvent.ACTION_DOWN) {
            // While the player is idle nothing happens and the broadcast is not aborted, so other
            // receivers still get the key.
            if (TtsPlayer.getInstance().isIdle()){
            }else{
                if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode) {
                    togglePlayPause();
                }
                if (KeyEvent.KEYCODE_HEADSETHOOK == keycode) {
                    togglePlayPause();
                }

                // Aborts the ordered broadcast for every key-down while the player is not idle,
                // including keys that toggle nothing, so lower-priority receivers never see them.
                abortBroadcast();

            }




        }
    }

    private long lastClickTime = 0;
    private int clickCount = 0;

    private void togglePlayPause() {
        if (TtsPlayer.getInstance().isPlaying()) {
            TtsPlayer.getInstance().pause();
        } else {
            TtsPlayer.getInstance().resume();
        }

    }

}
