/*
 * Turns each notification button broadcast into one call on the TtsPlayer singleton by comparing
 * the intent action with the six action strings that MusicNotification uses for its
 * PendingIntents. Play, pause and close map to resume, pause and stop, while next and previous
 * move by one sentence. Any other action, including the ACTION_NOTIFICATION sent by the
 * notification body, launches HReaderActivity.
 */
package com.apps.tens.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.apps.tens.tts.TtsPlayer;

/**
 * Routes the notification's button broadcasts to the shared TtsPlayer; any action not matched
 * below opens the reader instead.
 */
public class AudioNotificationReceiver extends BroadcastReceiver {

    /**
     * MusicNotification builds its button intents from these same constants, so changing a value
     * here changes both sides at once.
     */
    public static final String ACTION_PLAY = "com.wandu.reader.AUDIO_PLAY";
    public static final String ACTION_PAUSE = "com.wandu.reader.AUDIO_PAUSE";
    public static final String ACTION_PREV = "com.wandu.reader.AUDIO_PRE";
    public static final String ACTION_NEXT = "com.wandu.reader.AUDIO_NEXT";
    public static final String ACTION_NOTIFICATION = "com.wandu.reader.AUDIO_NOTIFICATION";
    public static final String ACTION_CLOSE = "com.wandu.reader.AUDIO_CLOSE";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("NotificationReceiver", "onReceive: " + intent.getAction());
        String action = intent.getAction();

        // ACTION_PLAY goes through resume(), the same call MediaBtnReceiver makes to resume
        // playback.
        if (action.equals(ACTION_PLAY)) {
            TtsPlayer.getInstance().resume();

        } else if (action.equals(ACTION_PAUSE)) {
            TtsPlayer.getInstance().pause();

        } else if (action.equals(ACTION_CLOSE)) {
            TtsPlayer.getInstance().stop();

        }else if (action.equals(ACTION_NEXT)) {
          // Sentence skipping acts only while speech is playing; when paused or stopped, the tap
          // is dropped and the reading position stays put.
          if(TtsPlayer.getInstance().isPlaying()) {
              TtsPlayer.getInstance().skipSentence();
            }
        } else if (action.equals(ACTION_PREV)) {
           if(TtsPlayer.getInstance().isPlaying()) {
               TtsPlayer.getInstance().rewindSentence();
            }
        } else{
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setClass(context , HReaderActivity.class);
            // The reader opens the novel being read aloud.
            if (TtsPlayer.getInstance().getCurrentNovel() != null) {
                launchIntent.putExtra("NOVEL_ID", TtsPlayer.getInstance().getCurrentNovel().novelId);
            }
            // NEW_TASK is required to start an activity from a non-Activity context such as this
            // receiver's.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }
}
