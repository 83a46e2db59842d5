package com.apps.tens.tts;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.model.Novel;
import com.apps.tens.common.net.HttpCallback;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.reader.TextRange;
import com.apps.tens.reader.annn.TurnEvent;
import platform.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the speech position: chapterOrder selects the chapter, paragraphIndex indexes
 * both texts and paragraphGroups, and segmentIndex picks a sentence within that paragraph's group.
 */
class ChapterReader {
    private static ChapterReader instance;
    public int chapterOrder = 0;
    public ChapterPayInfo currentChapter;
    public int paragraphIndex = 0;
    public int segmentIndex = 0;
    public Novel novel;

    private boolean loading;

    /**
     * Takes chapter i from the local cache if present, otherwise requests it. Either way the
     * chapter is split into sentences and stored in novel.chapters under i before the callback
     * runs. On a failed request only TtsPlayer is told and httpCallback never runs.
     */
    private void fetchChapter(final int i, final HttpCallback<ChapterPayInfo> httpCallback) {
        if (CacheUtil.hasChapterCache(this.novel.novelId, Integer.toString(i))) {
            this.loading = false;
            ChapterPayInfo chapterPayInfo = JSON.parseObject(CacheUtil.readChapterCache(this.novel.novelId, Integer.toString(i)), ChapterPayInfo.class);
            if (this.novel != null) {
                prepareParagraphs(chapterPayInfo);
                this.novel.chapters.put(i, chapterPayInfo);
                httpCallback.onSuccess(chapterPayInfo);
            }
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("novel_id", this.novel.novelId);
            hashMap.put("preload", "0");
            hashMap.put("order_num", Integer.toString(i));
            CacheUtil.loadChapter(hashMap, new HttpCallback<ChapterPayInfo>() {
                @Override
                public void onSuccess(@NonNull ChapterPayInfo chapterPayInfo) {
                    ChapterReader.this.loading = false;
                    // If reset() cleared novel while the request was pending, the result is
                    // dropped and the callback is not called.
                    if (ChapterReader.this.novel != null) {
                        // Only chapters with canCache == 1 are written to disk. Others are
                        // requested again on every load.
                        if (chapterPayInfo.canCache == 1) {
                            CacheUtil.saveEncryptedChapter(ChapterReader.this.novel.novelId, Integer.toString(i), JSON.toJSONString(chapterPayInfo));
                        }
                        ChapterReader.this.prepareParagraphs(chapterPayInfo);
                        ChapterReader.this.novel.chapters.put(i, chapterPayInfo);
                        httpCallback.onSuccess(chapterPayInfo);
                    }
                }

                @Override
                protected void onError(BaseResponse baseResponse) {
                    ChapterReader.this.loading = false;
                    TtsPlayer.getInstance().onChapterLoadFailed();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    ChapterReader.this.loading = true;
                }
            });
        }
    }

    /**
     * Returns the index of the sentence in paragraph i whose half-open range [start, end) holds
     * offset i2. Example: sentences [2,5) and [5,7) with offset 5 give 1. Returns 0 when nothing
     * matches or the paragraph is missing.
     */
    private int findSegmentIndex(int i, int i2) {
        try {
            ArrayList arrayList = this.currentChapter.paragraphGroups.get(i);
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                Sentence sentence = (Sentence) arrayList.get(i3);
                if (i2 < sentence.end && i2 >= sentence.start) {
                    return i3;
                }
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    public static ChapterReader getInstance() {
        if (instance == null) {
            synchronized (ChapterReader.class) {
                if (instance == null) {
                    instance = new ChapterReader();
                }
            }
        }
        return instance;
    }

    // Splits a paragraph into sentence ranges, ending a sentence before an opening quote or line break,
    // or after end punctuation that is not followed by more end punctuation.
    private ArrayList<Sentence> splitSentences(String str) {
        String str3 = "\u3000";
        String str4 = " ";
        String str5 = "\r";
        String str6 = "\n";
        List asList = Arrays.asList(new String[]{str4, str3, str5, str6});
        List asList2 = Arrays.asList(new String[]{"。", "？", "！", "；", "”", "…", "?", "!", ";", "\""});
        List asList3 = Arrays.asList(new String[]{"“", str5, str6});
        ArrayList<Sentence> arrayList = new ArrayList<>();
        Sentence sentence = new Sentence();
        int i = 0;
        int i2 = 0;
        while (i < str.length()) {
            int i3 = i + 1;
            String substring = str.substring(i, i3);
            // i2 is the inside-a-sentence flag. Leading whitespace is skipped, so start points at
            // the first visible character.
            if (i2 == 0 && !asList.contains(substring)) {
                sentence.start = i;
                i2 = 1;
            }
            // The last character always closes the pending sentence, even without end punctuation.
            if (i == str.length() - 1) {
                sentence.end = i3;
                arrayList.add(sentence);
            } else {
                // i is borrowed here to slice the one-character lookahead. It is set back to i3 at
                // the end of the loop.
                i = i3 + 1;
                String str7 = str.substring(i3, i);
                if (i2 != 0 && asList3.contains(str7)) {
                    sentence.end = i3;
                    arrayList.add(sentence);
                    sentence = new Sentence();
                    i2 = 0;
                } else if (i2 != 0 && asList2.contains(substring) && !asList2.contains(str7)) {
                    sentence.end = i3;
                    arrayList.add(sentence);
                    sentence = new Sentence();
                    i2 = 0;
                }
            }
            i = i3;
        }
        return arrayList;
    }

    /**
     * Runs only while paragraphGroups is empty, so repeated calls never append duplicate groups.
     * Each paragraph gets two ideographic spaces in front if missing, written back into texts so
     * sentence offsets match the stored text.
     */
    private void prepareParagraphs(ChapterPayInfo chapterPayInfo) {
        if (chapterPayInfo.paragraphGroups.size() == 0) {
            for (int i = 0; i < chapterPayInfo.texts.size(); i++) {
                String str = (String) chapterPayInfo.texts.get(i);
                String str2 = "\u3000\u3000";
                if (!str.startsWith(str2)) {
                    str = str2 + str;
                    chapterPayInfo.texts.set(i, str);
                }
                chapterPayInfo.paragraphGroups.add(splitSentences(str));
            }
        }
    }

    /**
     * Moves to nextOrder of the current chapter. Any exception is swallowed, leaving the fields as
     * far as they were updated.
     */
    public void nextChapter(final int i) {
        try {
            int i2 = ((ChapterPayInfo) this.novel.chapters.get(this.chapterOrder)).nextOrder;
            TurnEvent turnEvent = new TurnEvent(TurnEvent.TurnType.TURN_TYPE_NEXT, i2);
            de.greenrobot.event.EventBus.getDefault().post(turnEvent);
            if (i2 >= 0) {
                this.chapterOrder = i2;
                this.paragraphIndex = 0;
                // Set to -1, one before the first sentence, unlike reset(), which uses 0.
                this.segmentIndex = -1;
                // A chapter already in novel.chapters keeps its existing chapterType. Only a
                // fetched chapter gets it recomputed below.
                if (this.novel.chapters.get(i2) != null) {
                    this.currentChapter = (ChapterPayInfo) this.novel.chapters.get(this.chapterOrder);
                    prepareParagraphs(this.currentChapter);
                    onChapterReady(i);
                } else {
                    fetchChapter(this.chapterOrder, new HttpCallback<ChapterPayInfo>() {
                        @Override
                        public void onSuccess(@NonNull ChapterPayInfo chapterPayInfo) {
                            ChapterReader chapterReader = ChapterReader.this;
                            chapterReader.currentChapter = (ChapterPayInfo) chapterReader.novel.chapters.get(ChapterReader.this.chapterOrder);
                            int chapterType = 0;
                            if (chapterPayInfo.showPay == 1) {
                                // showPay without login gives 5 and with login gives 6. A
                                // consumption reminder gives 7. Anything else gives 0.
                                chapterType = chapterPayInfo.hasLogin == 0 ? 5 : 6;
                            } else if (chapterPayInfo.showConsumptionRemind == 1) {
                                chapterType = 7;
                            }
                            ChapterReader.this.currentChapter.chapterType = chapterType;
                            ChapterReader.this.onChapterReady(i);
                        }
                    });
                }
            } else {
                // Negative nextOrder means no next chapter. The order is set to the same value
                // HNovelCatalogActivity strips from the end of a comic catalog, and playback stops
                // on the last catalog entry.
                this.chapterOrder = 2147418114;
                this.paragraphIndex = 0;
                this.segmentIndex = -1;
                ArrayList arrayList = this.novel.paragraphs;
                this.currentChapter = (ChapterPayInfo) arrayList.get(arrayList.size() - 1);
                TtsPlayer.getInstance().stopAll();
            }
        } catch (Exception unused) {
        }
    }

    public void onChapterReady(int i) {
    }

    public void onPause() {
    }

    public void onPageChanged(int i) {
    }

    public void onResume() {
    }

    /**
     * If chapter i is not loaded, this returns with novel replaced but chapterOrder and the
     * position unchanged. Only the first range is used: its lineCount becomes the paragraph index
     * and its endIndex picks the sentence.
     */
    public void restore(Novel novel2, int i, ArrayList<TextRange> arrayList) {
        this.novel = novel2;
        this.currentChapter = (ChapterPayInfo) this.novel.chapters.get(i);
        if (this.currentChapter == null) {
            return;
        }
        this.chapterOrder = i;
        if (arrayList != null && arrayList.size() > 0) {
            prepareParagraphs(this.currentChapter);
            this.paragraphIndex = ((TextRange) arrayList.get(0)).lineCount;
            this.segmentIndex = findSegmentIndex(this.paragraphIndex, ((TextRange) arrayList.get(0)).endIndex);
        }
    }

    public String getCurrentText() {
        try {
            // Any out-of-range position, including segmentIndex -1 after nextChapter, yields null.
            Sentence sentence = (Sentence) ((ArrayList) this.currentChapter.paragraphGroups.get(this.paragraphIndex)).get(this.segmentIndex);
            return ((String) this.currentChapter.texts.get(this.paragraphIndex)).substring(sentence.start, sentence.end);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns null instead of a partial event when the position does not address a sentence.
     */
    public PlaybackEvent getPlaybackEvent() {
        try {
            PlaybackEvent playbackEvent = new PlaybackEvent();
            playbackEvent.code = this.currentChapter.chapterType;
            playbackEvent.target = this.chapterOrder;
            playbackEvent.segment = this.paragraphIndex;
            playbackEvent.sentenceIndex = this.segmentIndex;
            playbackEvent.sentence = (Sentence) ((ArrayList) this.currentChapter.paragraphGroups.get(this.paragraphIndex)).get(this.segmentIndex);
            return playbackEvent;
        } catch (Exception unused) {
            return null;
        }
    }

    public void reset() {
        this.chapterOrder = 0;
        this.paragraphIndex = 0;
        this.segmentIndex = 0;
        this.currentChapter = null;
        // With novel null, pending fetch results are dropped rather than stored.
        this.novel = null;
    }
}
