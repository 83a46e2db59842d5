/*
 * Drives read-aloud as a state machine (idle, playing, paused) over one TextToSpeech engine, with
 * the position in ChapterReader's shared fields: chapterOrder, currentChapter, paragraphIndex and
 * segmentIndex (-1 for the title). speakCurrent posts a PlaybackEvent and speaks one sentence
 * under a fresh utterance id; the engine's completion is posted to the main thread, where
 * onSentenceDone advances the position and calls speakCurrent again. At a chapter's end it asks
 * ChapterReader for the next one and goes on from onChapterReady or onChapterLoadFailed. Every
 * cut-off of speech bumps the utterance counter, so completions of stopped sentences are ignored.
 */
package com.apps.tens.tts;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.apps.tens.Application;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.reader.PageLine;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The read-aloud: one player over Android's TextToSpeech. It speaks the chapter that ChapterReader
 * holds, the title first and then sentence by sentence, moves on to the next chapter through
 * ChapterReader.nextChapter, and tells its PlaybackListeners where it is. A chapter that must be
 * paid for (type other than 0) is not spoken: the listeners get its event and the player pauses.
 */
public class TtsPlayer implements TextToSpeech.OnInitListener {
    /**
     * Only startReading leaves idle; pause needs playing, resume needs paused, and stop returns to
     * idle from either.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    /**
     * Created lazily by getInstance; all callers share it and its state.
     */
    private static TtsPlayer instance;

    /**
     * Notified through copies of the list; stop clears it.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    /**
     * Engine progress callbacks arrive off the main thread; they are posted here so completions
     * are handled on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    /**
     * False until onInit reports success; until then speakCurrent posts its event without
     * speaking, and applySettings only keeps the values.
     */
    private boolean engineReady;
    private int state = STATE_IDLE;
    /**
     * Set while the user touches the page: a sentence completion is parked in pendingDone instead
     * of advancing, until onPageTurn.
     */
    private boolean touching;
    /**
     * Engine rate, 1 being normal speed; see setSpeed for how the seek value maps onto it.
     */
    private float speechRate = 1f;
    private float pitch = 1f;
    // Epoch milliseconds after which no further sentence is started; 0 means no sleep timer.
    private long deadline;
    /**
     * Id of the newest utterance: speakCurrent speaks with ++utterance and silence also increments
     * it. Example: sentence "4" is speaking, skipSentence calls silence (5) and speaks "6"; a late
     * onDone("4") no longer matches and is dropped.
     */
    private int utterance;
    /**
     * Completion id parked while touching; onPageTurn replays it. After a pause the counter has
     * moved on, so a replayed stale id is discarded by onSentenceDone.
     */
    private String pendingDone;

    public static TtsPlayer getInstance() {
        if (instance == null) {
            synchronized (TtsPlayer.class) {
                if (instance == null) {
                    instance = new TtsPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the engine once; later calls return at once. Initialisation is asynchronous and ends
     * in onInit.
     */
    public void prepare() {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(Application.getContext(), this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSentenceDone(utteranceId);
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // An error counts as completion, so a failed sentence advances reading instead of
                // stalling it.
                onDone(utteranceId);
            }
        });
    }

    @Override
    public void onInit(int status) {
        engineReady = status == TextToSpeech.SUCCESS;
        if (engineReady) {
            tts.setLanguage(Locale.CHINESE);
            applySettings();
            // A start requested before the engine was up is spoken now; speakCurrent had posted
            // the event but skipped speaking.
            if (state == STATE_PLAYING) {
                speakCurrent();
            }
        }
    }

    public void addListener(PlaybackListener listener) {
        // Duplicate registrations are ignored, so no listener hears an event twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts at the chapter and the first line of the page shown.
     */
    public void startReading(NovelInfo novel, int chapterOrder, ArrayList<PageLine> lines) {
        // Ensures the engine exists; speaking may still wait for onInit.
        prepare();
        // ChapterReader is positioned before the state changes, so speakCurrent reads the new
        // chapter and line.
        ChapterReader.getInstance().restore(novel, chapterOrder, lines);
        state = STATE_PLAYING;
        // Listeners hear onStart before the first PlaybackEvent.
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onStart();
        }
        speakCurrent();
    }

    public NovelInfo getCurrentNovel() {
        return ChapterReader.getInstance().novel;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * progress is the speed seek bar's value (0-based, 5 is normal speed).
     */
    public void setSpeed(String progress, boolean apply) {
        try {
            // Maps seek value n to (n+1)/6: 5 gives 1.0, 0 gives about 0.17, 11 gives 2.0; a
            // non-number falls back to normal speed.
            speechRate = (Integer.parseInt(progress) + 1) / 6f;
        } catch (NumberFormatException e) {
            speechRate = 1f;
        }
        // With apply the current sentence restarts so the new rate is heard at once; without it
        // the value waits for the next applySettings.
        if (apply) {
            applySettings();
            restartSentence();
        }
    }

    public void onVoiceGirlChanged(boolean apply) {
        // Raised pitch; onVoiceBoyChanged lowers it to 0.8, and 1 is the engine's normal pitch.
        pitch = 1.2f;
        if (apply) {
            applySettings();
            restartSentence();
        }
    }

    public void onVoiceBoyChanged(boolean apply) {
        pitch = 0.8f;
        if (apply) {
            applySettings();
            restartSentence();
        }
    }

    public void applySettings() {
        // Skipped before the engine is ready; onInit calls this again so stored values still take
        // effect.
        if (tts != null && engineReady) {
            tts.setSpeechRate(speechRate);
            tts.setPitch(pitch);
        }
    }

    /**
     * Checked only before a sentence starts, so the sentence in progress finishes; 0 turns the
     * timer off, and stop also clears it.
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    /**
     * Holds the reading while the guide is shown; resume() goes on.
     */
    public void playGuide() {
        pause();
    }

    public void pause() {
        // Does nothing unless playing, so repeated calls are harmless.
        if (state != STATE_PLAYING) {
            return;
        }
        state = STATE_PAUSED;
        touching = false;
        // Bumping the utterance id makes the interrupted sentence's completion be ignored; resume
        // speaks that sentence again from its start.
        silence();
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onPause();
        }
    }

    public void resume() {
        // Does nothing unless paused, so togglePause from idle starts nothing.
        if (state != STATE_PAUSED) {
            return;
        }
        ChapterReader reader = ChapterReader.getInstance();
        // A chapter bought meanwhile is taken from the novel again.
        if (reader.novel != null && reader.currentChapter != null && reader.currentChapter.type != 0) {
            // Looked up by chapterOrder; if it is still a pay chapter, speakCurrent posts its
            // event and pauses again.
            ChapterPayInfo chapter = reader.novel.paragraphMap.get(reader.chapterOrder);
            if (chapter != null) {
                reader.currentChapter = chapter;
            }
        }
        state = STATE_PLAYING;
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onResume();
        }
        speakCurrent();
    }

    public void togglePause() {
        if (state == STATE_PLAYING) {
            pause();
        } else {
            resume();
        }
    }

    public void stop() {
        // Stopping twice does nothing.
        if (state == STATE_IDLE) {
            return;
        }
        state = STATE_IDLE;
        touching = false;
        // Clears the sleep timer so the next session starts without one.
        deadline = 0;
        silence();
        // Listeners hear onStop before the list is cleared, so each new session's listeners must
        // register again.
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onStop();
        }
        listeners.clear();
        // ChapterReader's position is reset last, after listeners saw onStop.
        ChapterReader.getInstance().reset();
    }

    public void onTouchDown() {
        touching = true;
    }

    public void onPageTurn() {
        touching = false;
        // A completion that came during the touch is handled now, moving on to the next sentence.
        if (pendingDone != null) {
            String id = pendingDone;
            pendingDone = null;
            onSentenceDone(id);
        }
    }

    /**
     * Moves to the next sentence, or to sentence 0 of the next paragraph that has any: sentence
     * counts [2, 0, 3] at paragraph 0 sentence 1 go to paragraph 2 sentence 0. At the chapter's
     * last sentence it stays put rather than changing chapter.
     */
    public void skipSentence() {
        ChapterReader reader = ChapterReader.getInstance();
        if (reader.currentChapter == null) {
            return;
        }
        ArrayList<ArrayList<com.apps.tens.ainannt.IntPair>> groups = reader.currentChapter.paragraphGroups;
        // From the title (segmentIndex -1) this lands on sentence 0 of the current paragraph when
        // it has sentences.
        if (reader.segmentIndex + 1 < sentenceCount(groups, reader.paragraphIndex)) {
            reader.segmentIndex++;
        } else {
            int p = reader.paragraphIndex + 1;
            while (p < groups.size() && sentenceCount(groups, p) == 0) {
                p++;
            }
            if (p >= groups.size()) {
                return;
            }
            reader.paragraphIndex = p;
            reader.segmentIndex = 0;
        }
        restartSentence();
    }

    /**
     * Mirror of skipSentence: previous sentence, else the last sentence of the nearest earlier
     * non-empty paragraph; counts [2, 0, 3] at paragraph 2 sentence 0 go to paragraph 0 sentence
     * 1. At the first sentence it does nothing.
     */
    public void rewindSentence() {
        ChapterReader reader = ChapterReader.getInstance();
        if (reader.currentChapter == null) {
            return;
        }
        ArrayList<ArrayList<com.apps.tens.ainannt.IntPair>> groups = reader.currentChapter.paragraphGroups;
        if (reader.segmentIndex > 0) {
            reader.segmentIndex--;
        } else {
            int p = reader.paragraphIndex - 1;
            while (p >= 0 && sentenceCount(groups, p) == 0) {
                p--;
            }
            if (p < 0) {
                return;
            }
            reader.paragraphIndex = p;
            reader.segmentIndex = sentenceCount(groups, p) - 1;
        }
        restartSentence();
    }

    /**
     * ChapterReader could not load the next chapter.
     */
    public void onChapterLoadFailed() {
        // Pausing rather than stopping keeps the session, its listeners and the position.
        pause();
    }

    /**
     * The next chapter is in ChapterReader: reading goes on with its title.
     */
    public void onChapterReady(int flag) {
        // Listeners get onProgress whatever the state, but speaking goes on only if still playing,
        // so a pause made during loading is kept.
        ChapterReader reader = ChapterReader.getInstance();
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onProgress(reader.currentChapter, reader.chapterOrder);
        }
        if (state == STATE_PLAYING) {
            speakCurrent();
        }
    }

    /**
     * An index outside the list counts as 0 sentences, which lets the scans in skip, rewind and
     * onSentenceDone run past either end without bounds errors.
     */
    private static int sentenceCount(ArrayList<ArrayList<com.apps.tens.ainannt.IntPair>> groups, int paragraph) {
        return paragraph >= 0 && paragraph < groups.size() ? groups.get(paragraph).size() : 0;
    }

    /**
     * Cuts off the current sentence and speaks it from the start; when paused, idle or touching,
     * only the event is posted, so the highlight follows the new position silently.
     */
    private void restartSentence() {
        silence();
        if (state == STATE_PLAYING && !touching) {
            speakCurrent();
        } else {
            PlaybackEvent event = ChapterReader.getInstance().getPlaybackEvent();
            if (event != null) {
                post(event);
            }
        }
    }

    /**
     * The counter goes up before the engine stops, so any completion of the cut-off utterance
     * carries an old id and is ignored.
     */
    private void silence() {
        utterance++;
        if (tts != null) {
            tts.stop();
        }
    }

    private void post(PlaybackEvent event) {
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onPlaybackEvent(event);
        }
    }

    private void speakCurrent() {
        if (state != STATE_PLAYING) {
            return;
        }
        // Example: a timer set to now plus 1,800,000 ms lets sentences start for 30 minutes; the
        // first one due after that ends the session instead.
        if (deadline > 0 && System.currentTimeMillis() >= deadline) {
            stop();
            return;
        }
        ChapterReader reader = ChapterReader.getInstance();
        ChapterPayInfo chapter = reader.currentChapter;
        // With no chapter there is nothing to read, so the session ends.
        if (chapter == null) {
            stop();
            return;
        }
        // A pay chapter is reported with only code and index set and the player pauses; resume
        // checks the chapter again after a purchase.
        if (chapter.type != 0) {
            PlaybackEvent event = new PlaybackEvent();
            event.code = chapter.type;
            event.index = reader.chapterOrder;
            post(event);
            pause();
            return;
        }
        if (chapter.content != null) {
            reader.prepareParagraphs(chapter);
        }
        String text;
        PlaybackEvent event;
        // A segmentIndex below 0 marks the title: its event has isEnded set and the spoken text is
        // the title.
        if (reader.segmentIndex < 0) {
            event = new PlaybackEvent();
            event.code = chapter.type;
            event.index = reader.chapterOrder;
            event.isEnded = true;
            text = chapter.title;
        } else {
            event = reader.getPlaybackEvent();
            text = reader.getCurrentText();
        }
        // Nothing is spoken here; reading goes on from onChapterReady once ChapterReader holds the
        // next chapter.
        if (event == null || text == null) {
            // Past the end of the chapter.
            reader.nextChapter(0);
            return;
        }
        // The event goes out before the readiness check, so the highlight and page follow even
        // while the engine is still starting.
        post(event);
        if (tts == null || !engineReady) {
            // onInit speaks it once the engine is up.
            return;
        }
        // QUEUE_FLUSH drops anything still queued; the id is the incremented counter that
        // onSentenceDone compares against.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(++utterance));
    }

    private void onSentenceDone(String utteranceId) {
        // Completions after a pause or stop, or for a superseded utterance, are ignored.
        if (state != STATE_PLAYING || !String.valueOf(utterance).equals(utteranceId)) {
            return;
        }
        if (touching) {
            // Parked, not dropped: onPageTurn replays it once the page turn ends.
            pendingDone = utteranceId;
            return;
        }
        ChapterReader reader = ChapterReader.getInstance();
        ChapterPayInfo chapter = reader.currentChapter;
        if (chapter == null) {
            return;
        }
        ArrayList<ArrayList<com.apps.tens.ainannt.IntPair>> groups = chapter.paragraphGroups;
        // Same advance as skipSentence, except that after the last sentence the next chapter is
        // requested instead of staying put.
        if (reader.segmentIndex + 1 < sentenceCount(groups, reader.paragraphIndex)) {
            reader.segmentIndex++;
        } else {
            int p = reader.paragraphIndex + 1;
            while (p < groups.size() && sentenceCount(groups, p) == 0) {
                p++;
            }
            if (p >= groups.size()) {
                // speakCurrent is not called here; the chain goes on from onChapterReady.
                reader.nextChapter(0);
                return;
            }
            reader.paragraphIndex = p;
            reader.segmentIndex = 0;
        }
        speakCurrent();
    }
}
