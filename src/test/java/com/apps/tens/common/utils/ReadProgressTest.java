/*
 * Checks that CacheUtil.cacheNovel followed by loadNovel with the same id string gives back the
 * last-read chapter order and the extra flag unchanged.
 */
package com.apps.tens.common.utils;

import static org.junit.Assert.assertEquals;

import com.apps.tens.ainannt.NovelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadProgressTest {

    @Test
    public void savedProgressReopensAtTheSameChapterAndPage() {
        NovelInfo novel = new NovelInfo();
        novel.novelId = "42";
        novel.lastReadOrderNum = 7;
        novel.extraFlag = 3;
        CacheUtil.cacheNovel(novel);

        NovelInfo saved = CacheUtil.loadNovel("42");
        assertEquals(7, saved.lastReadOrderNum);
        assertEquals(3, saved.extraFlag);
    }
}
