/*
 * Callbacks a player sends to observers such as MusicNotification about preparation, progress,
 * errors and play state.
 */
package com.apps.tens.reader;

public interface PlayerListener {


	void onPrepared();

	void onBuffering();

	void onStateChanged(int state);

	void onProgress(int progress,int position);

    void onError(String s);

    void onPause();

    void onPlay();

    void onStop();

    void onCompletion();
}
