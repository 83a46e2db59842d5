package com.apps.tens.noveldownload;

import com.alibaba.fastjson.JSON;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.noveldownload.bean.CacheBean;

import kotlin.Metadata;

import java.util.HashMap;

import platform.http.handler.JsonObjectHandler;

@Metadata(d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00162\u00020\u0001:\u0002\u0016\u0017B\u0007\b\u0012\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\u000b\"\u0004\b\f\u0010\rR\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018"}, d2 = {"Lcom/apps/tens/noveldownload/UpdateCacheManager;", "", "()V", "index", "", "getIndex", "()I", "setIndex", "(I)V", "isCache", "", "()Z", "setCache", "(Z)V", "updateList", "Ljava/util/ArrayList;", "Lcom/apps/tens/noveldownload/bean/CacheBean;", "getUpdateList", "updateCache", "", "listener", "Lcom/apps/tens/noveldownload/UpdateCacheManager$UpdateCacheListener;", "Companion", "UpdateCacheListener", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class UpdateCacheManager {
    private boolean isCache;
    private int index;
    @org.jetbrains.annotations.NotNull()
    private final java.util.ArrayList<com.apps.tens.noveldownload.bean.CacheBean> updateList = new java.util.ArrayList<>();
    @org.jetbrains.annotations.Nullable()
    private static com.apps.tens.noveldownload.UpdateCacheManager manager;
    @org.jetbrains.annotations.NotNull()
    public static final com.apps.tens.noveldownload.UpdateCacheManager.Companion Companion = new com.apps.tens.noveldownload.UpdateCacheManager.Companion();
    
    public final boolean isCache() {
        return isCache;
    }
    
    public final void setCache(boolean p0) {
        isCache = p0;
    }
    
    public final int getIndex() {
        return index;
    }
    
    public final void setIndex(int p0) {
        index = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<com.apps.tens.noveldownload.bean.CacheBean> getUpdateList() {
        return updateList;
    }
    
    /**
     * 自动检测缓存章节是否有更新
     */
    public final void updateCache(@org.jetbrains.annotations.NotNull()
    com.apps.tens.noveldownload.UpdateCacheManager.UpdateCacheListener listener) {
        isCache = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", updateList.get(index).novelId);
        map.put("order_num", String.valueOf(updateList.get(index).orderNum));
        new ConnInfoClient("/Book/read").get(map, new JsonObjectHandler<ChapterPayInfo>() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable() ChapterPayInfo response) {
                try {
                    if (response != null && response.canCache == 1) {
                        CacheBean cacheBean = updateList.get(getIndex());
                        CacheUtil.saveEncryptedChapter(cacheBean.novelId, String.valueOf(cacheBean.orderNum),
                                JSON.toJSONString(response));
                        String novelId = updateList.get(getIndex()).novelId;
                        listener.updateSuccess(novelId, updateList.get(getIndex()).orderNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setIndex(getIndex() + 1);
                if (getIndex() == updateList.size()) {
                    setCache(false);
                    updateList.clear();
                    setIndex(0);
                } else {
                    updateCache(listener);
                }
            }
        });
    }
    
    private UpdateCacheManager() {
        super();
    }
    
    @kotlin.Metadata(d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b"}, d2 = {"Lcom/apps/tens/noveldownload/UpdateCacheManager$UpdateCacheListener;", "", "updateSuccess", "", "novelId", "", "orderNum", "", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
    public static abstract interface UpdateCacheListener {
        
        /**
         * 缓存更新成功
         * @param novelId     小说id
         * @param orderNum    章节id
         */
        public abstract void updateSuccess(@org.jetbrains.annotations.NotNull()
        java.lang.String novelId, int orderNum);
    }
    
    @kotlin.Metadata(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0004R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006"}, d2 = {"Lcom/apps/tens/noveldownload/UpdateCacheManager$Companion;", "", "()V", "manager", "Lcom/apps/tens/noveldownload/UpdateCacheManager;", "getInstance", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.apps.tens.noveldownload.UpdateCacheManager getInstance() {
            if (manager == null) {
                manager = new com.apps.tens.noveldownload.UpdateCacheManager();
            }
            return manager;
        }
        
        private Companion() {
            super();
        }
    }
}
