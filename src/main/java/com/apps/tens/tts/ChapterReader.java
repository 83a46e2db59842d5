/*
 * Drives text-to-speech through a novel one sentence at a time by keeping one shared position: a
 * chapter from novel.paragraphMap, a paragraph index and a sentence index. restore attaches a
 * novel and places the position at the first PageLine shown; reset clears it again. Chapters are
 * cut into sentence ranges by prepareParagraphs and splitSentences, and getCurrentText and
 * getPlaybackEvent read the current range. nextChapter moves to the following chapter, taken from
 * paragraphMap or fetched from cache or network. It then reports readiness, or the end of the
 * book, to TtsPlayer.
 */
package com.apps.tens.tts;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.IntPair;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.reader.PageLine;
import com.apps.tens.reader.annn.TurnEvent;
import de.greenrobot.event.EventBus;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the speech position: chapterOrder selects the chapter, paragraphIndex indexes
 * both content and paragraphGroups, and segmentIndex picks a sentence within that paragraph's group.
 */
class ChapterReader {
    private static ChapterReader instance;
    public int chapterOrder = 0;
    public ChapterPayInfo currentChapter;
    public int paragraphIndex = 0;
    public int segmentIndex = 0;
    public NovelInfo novel;

    /**
     * True only between the network request's onStart and its outcome; the cached path sets it
     * false at once.
     */
    private boolean loading;

    /**
     * Takes chapter i from the local cache if present, otherwise requests it. Either way the
     * chapter is split into sentences and stored in novel.paragraphMap under i before the callback
     * runs. On a failed request only TtsPlayer is told and httpCallback never runs.
     */
    private void fetchChapter(final int i, final StrictJsonHandler<ChapterPayInfo> httpCallback) {
        // Cache entries are keyed by novel id plus the chapter order as a decimal string, the same
        // key used when saving below.
        if (CacheUtil.isChapterCached(this.novel.novelId, Integer.toString(i))) {
            this.loading = false;
            ChapterPayInfo chapterPayInfo = JSON.parseObject(CacheUtil.readChapterCache(this.novel.novelId, Integer.toString(i)), ChapterPayInfo.class);
            if (this.novel != null) {
                prepareParagraphs(chapterPayInfo);
                this.novel.paragraphMap.put(i, chapterPayInfo);
                // On the cached path the callback runs synchronously inside fetchChapter; on the
                // network path it runs later.
                httpCallback.onSuccess(chapterPayInfo);
            }
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("novel_id", this.novel.novelId);
            hashMap.put("preload", "0");
            hashMap.put("order_num", Integer.toString(i));
            CacheUtil.loadChapter(hashMap, new StrictJsonHandler<ChapterPayInfo>() {
                @Override
                public void onSuccess(@NonNull ChapterPayInfo chapterPayInfo) {
                    ChapterReader.this.loading = false;
                    if (ChapterReader.this.novel != null) {
                        // Only chapters with canCache equal to 1 are written to the local cache,
                        // so others are requested again on the next fetch.
                        if (chapterPayInfo.canCache == 1) {
                            CacheUtil.saveEncryptedChapter(ChapterReader.this.novel.novelId, Integer.toString(i), JSON.toJSONString(chapterPayInfo));
                        }
                        ChapterReader.this.prepareParagraphs(chapterPayInfo);
                        ChapterReader.this.novel.paragraphMap.put(i, chapterPayInfo);
                        httpCallback.onSuccess(chapterPayInfo);
                    }
                }

                @Override
                protected void preHandle(BaseResponse baseResponse) {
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
     * Returns the index of the sentence in paragraph i whose half-open range [first, second) holds
     * offset i2. With ranges (2,4) and (4,5), offset 4 gives 1. An offset outside every range, or
     * a paragraph with no group, gives 0.
     */
    private int findSegmentIndex(int i, int i2) {
        try {
            ArrayList arrayList = this.currentChapter.paragraphGroups.get(i);
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                IntPair sentence = (IntPair) arrayList.get(i3);
                if (i2 < sentence.second && i2 >= sentence.first) {
                    return i3;
                }
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Creation happens under the class lock with a second check, so concurrent first calls create
     * one instance.
     */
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
    private ArrayList<IntPair> splitSentences(String str) {
        String str3 = "\u3000";
        String str4 = " ";
        String str5 = "\r";
        String str6 = "\n";
        List asList = Arrays.asList(new String[]{str4, str3, str5, str6});
        List asList2 = Arrays.asList(new String[]{"。", "？", "！", "；", "”", "…", "?", "!", ";", "\""});
        List asList3 = Arrays.asList(new String[]{"“", str5, str6});
        ArrayList<IntPair> arrayList = new ArrayList<>();
        // i2 is 1 while a sentence is open. Leading spaces, ideographic spaces and line breaks are
        // skipped until a character opens one, and the next character is peeked to decide where it
        // ends.
        IntPair sentence = new IntPair();
        int i = 0;
        int i2 = 0;
        while (i < str.length()) {
            int i3 = i + 1;
            String substring = str.substring(i, i3);
            if (i2 == 0 && !asList.contains(substring)) {
                sentence.first = i;
                i2 = 1;
            }
            // The last character closes the pending sentence, even without end punctuation; a
            // paragraph of whitespace alone is still one sentence.
            if (i == str.length() - 1) {
                if (i2 != 0 || arrayList.isEmpty()) {
                    sentence.second = i3;
                    arrayList.add(sentence);
                }
            } else {
                // i is advanced only to take the one-character lookahead str7; it is reset to i3
                // below, so the loop moves one character per pass.
                i = i3 + 1;
                String str7 = str.substring(i3, i);
                if (i2 != 0 && asList3.contains(str7)) {
                    sentence.second = i3;
                    arrayList.add(sentence);
                    sentence = new IntPair();
                    i2 = 0;
                } else if (i2 != 0 && asList2.contains(substring) && !asList2.contains(str7)) {
                    sentence.second = i3;
                    arrayList.add(sentence);
                    sentence = new IntPair();
                    i2 = 0;
                }
            }
            i = i3;
        }
        return arrayList;
    }

    /**
     * Runs only while paragraphGroups is empty, so repeated calls never append duplicate groups.
     * Each paragraph gets two ideographic spaces in front if missing, written back into content so
     * sentence offsets match the stored text.
     */
    void prepareParagraphs(ChapterPayInfo chapterPayInfo) {
        if (chapterPayInfo.paragraphGroups.size() == 0) {
            for (int i = 0; i < chapterPayInfo.content.size(); i++) {
                String str = (String) chapterPayInfo.content.get(i);
                String str2 = "\u3000\u3000";
                if (!str.startsWith(str2)) {
                    str = str2 + str;
                    chapterPayInfo.content.set(i, str);
                }
                chapterPayInfo.paragraphGroups.add(splitSentences(str));
            }
        }
    }

    public void nextChapter(final int i) {
        try {
            // The current chapter's nextOrderNum picks the next one; if the current chapter is
            // missing from paragraphMap the exception is caught and nothing changes, not even the
            // TurnEvent.
            int i2 = ((ChapterPayInfo) this.novel.paragraphMap.get(this.chapterOrder)).nextOrderNum;
            TurnEvent turnEvent = new TurnEvent(TurnEvent.TurnType.TURN_TYPE_NEXT, i2);
            // The TurnEvent is posted before the branch, so listeners also receive a negative
            // order that ends playback.
            EventBus.getDefault().post(turnEvent);
            if (i2 >= 0) {
                this.chapterOrder = i2;
                this.paragraphIndex = 0;
                // -1 makes getCurrentText and getPlaybackEvent return null until segmentIndex is
                // moved to a real sentence.
                this.segmentIndex = -1;
                // A chapter already in novel.paragraphMap keeps its existing type. Only a
                // fetched chapter gets it recomputed below.
                if (this.novel.paragraphMap.get(i2) != null) {
                    this.currentChapter = (ChapterPayInfo) this.novel.paragraphMap.get(this.chapterOrder);
                    prepareParagraphs(this.currentChapter);
                    onChapterReady(i);
                } else {
                    fetchChapter(this.chapterOrder, new StrictJsonHandler<ChapterPayInfo>() {
                        @Override
                        public void onSuccess(@NonNull ChapterPayInfo chapterPayInfo) {
                            ChapterReader chapterReader = ChapterReader.this;
                            chapterReader.currentChapter = (ChapterPayInfo) chapterReader.novel.paragraphMap.get(ChapterReader.this.chapterOrder);
                            int chapterType = 0;
                            // showPay set gives type 5 when hasLogin is 0 and 6 otherwise; else
                            // showConsumptionRemind set gives 7; else 0. The type becomes the code
                            // of later PlaybackEvents.
                            if (chapterPayInfo.showPay == 1) {
                                chapterType = chapterPayInfo.hasLogin == 0 ? 5 : 6;
                            } else if (chapterPayInfo.showConsumptionRemind == 1) {
                                chapterType = 7;
                            }
                            ChapterReader.this.currentChapter.type = chapterType;
                            ChapterReader.this.onChapterReady(i);
                        }
                    });
                }
            } else {
                // A negative next order means no following chapter: currentChapter becomes the
                // last entry of paragraphs, chapterOrder takes this fixed value, and TtsPlayer is
                // stopped instead of told a chapter is ready.
                this.chapterOrder = 2147418114;
                this.paragraphIndex = 0;
                this.segmentIndex = -1;
                ArrayList arrayList = this.novel.paragraphs;
                this.currentChapter = (ChapterPayInfo) arrayList.get(arrayList.size() - 1);
                TtsPlayer.getInstance().stop();
            }
        } catch (Exception unused) {
        }
    }

    public void onChapterReady(int i) {
        TtsPlayer.getInstance().onChapterReady(i);
    }

    public void onPause() {
    }

    public void onPageChanged(int i) {
    }

    public void onResume() {
    }

    public void restore(NovelInfo novel2, int i, ArrayList<PageLine> arrayList) {
        this.novel = novel2;
        // If the chapter is not loaded, currentChapter ends null while chapterOrder and both
        // indexes keep their previous values.
        this.currentChapter = (ChapterPayInfo) this.novel.paragraphMap.get(i);
        if (this.currentChapter == null) {
            return;
        }
        this.chapterOrder = i;
        if (arrayList != null && arrayList.size() > 0) {
            prepareParagraphs(this.currentChapter);
            // The first visible line's lineCount is taken as the paragraph index, and its endIndex
            // as the offset located among that paragraph's sentences.
            this.paragraphIndex = ((PageLine) arrayList.get(0)).lineCount;
            this.segmentIndex = findSegmentIndex(this.paragraphIndex, ((PageLine) arrayList.get(0)).endIndex);
        }
    }

    public String getCurrentText() {
        try {
            IntPair sentence = (IntPair) ((ArrayList) this.currentChapter.paragraphGroups.get(this.paragraphIndex)).get(this.segmentIndex);
            // Any out-of-range index, including segmentIndex -1, or a null chapter yields null
            // instead of text.
            return ((String) this.currentChapter.content.get(this.paragraphIndex)).substring(sentence.first, sentence.second);
        } catch (Exception unused) {
            return null;
        }
    }

    public PlaybackEvent getPlaybackEvent() {
        try {
            PlaybackEvent playbackEvent = new PlaybackEvent();
            playbackEvent.code = this.currentChapter.type;
            playbackEvent.index = this.chapterOrder;
            playbackEvent.segment = this.paragraphIndex;
            playbackEvent.offset = this.segmentIndex;
            // range is the IntPair object stored in paragraphGroups itself, so changes to it show
            // in the chapter's groups.
            playbackEvent.range = (IntPair) ((ArrayList) this.currentChapter.paragraphGroups.get(this.paragraphIndex)).get(this.segmentIndex);
            return playbackEvent;
        } catch (Exception unused) {
            return null;
        }
    }

    public void reset() {
        // The novel is cleared too; restore must run again before nextChapter or fetchChapter,
        // which read novel.
        this.chapterOrder = 0;
        this.paragraphIndex = 0;
        this.segmentIndex = 0;
        this.currentChapter = null;
        this.novel = null;
    }
}
