/*
 * Holds a novel id and chapter order number as public fields.
 */
package com.apps.tens.noveldownload.bean;

/**
 * One cached chapter queued for an update check by UpdateCacheManager (ReaderView fills it).
 */
public class CacheBean {
        public String novelId;
        public int orderNum;
}
