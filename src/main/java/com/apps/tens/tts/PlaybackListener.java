/*
 * Callbacks TtsPlayer calls on a copy of its listener list, so adding a listener during a callback
 * is allowed.
 */
package com.apps.tens.tts;

import com.apps.tens.ainannt.ChapterPayInfo;

/**
 * Told by TtsPlayer what the read-aloud does: ReaderView highlights the sentence and turns pages,
 * SpeakViewHolder shows its panel and the notification.
 */
public interface PlaybackListener {
    void onPlaybackEvent(PlaybackEvent event);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    /**
     * Called when a new chapter is ready, with that chapter and its order.
     */
    void onProgress(ChapterPayInfo chapter, int order);
}
