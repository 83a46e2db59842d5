/*
 * Reports the speech resources as always present and hands engine setup to TtsPlayer, so callers
 * that check readiness before reading aloud go straight on.
 */
package com.apps.tens.tts;

/**
 * The voice data of the read-aloud. Android's TextToSpeech brings its own engine and voices, so
 * nothing has to be downloaded: the library and data are always ready.
 */
public class SpeechResourceManager {
    private static final SpeechResourceManager instance = new SpeechResourceManager();

    public static SpeechResourceManager getInstance() {
        return instance;
    }

    public boolean isLibReady() {
        return true;
    }

    public boolean isDataReady() {
        return true;
    }

    public boolean isDownloading() {
        return false;
    }

    /**
     * Does nothing: there is no data to fetch, whatever showProgress says.
     */
    public void downloadData(boolean showProgress) {
    }

    /**
     * Creates the shared engine through prepare; later calls do nothing more.
     */
    public void initEngine() {
        TtsPlayer.getInstance().prepare();
    }
}
