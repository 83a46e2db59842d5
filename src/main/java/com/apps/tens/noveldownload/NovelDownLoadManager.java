package com.apps.tens.noveldownload;

import com.alibaba.fastjson.JSON;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.noveldownload.bean.CountBean;

import kotlin.Metadata;

import java.util.HashMap;

import platform.http.handler.JsonObjectHandler;
import de.greenrobot.event.EventBus;
import platform.http.response.BaseResponse;

@Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 !2\u00020\u0001:\u0001!B\u0007\b\u0012\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u001d\u001a\u00020\u001e2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0017\u001a\u00020\u0018J\b\u0010 \u001a\u00020\u001eH\u0002R\"\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\f\"\u0004\b\u0016\u0010\u000eR\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001c\u00a8\u0006\""}, d2 = {"Lcom/apps/tens/noveldownload/NovelDownLoadManager;", "", "()V", "downList", "Ljava/util/ArrayList;", "", "getDownList", "()Ljava/util/ArrayList;", "setDownList", "(Ljava/util/ArrayList;)V", "index", "getIndex", "()I", "setIndex", "(I)V", "isDownLoad", "", "()Z", "setDownLoad", "(Z)V", "loadFail", "getLoadFail", "setLoadFail", "novel_id", "", "getNovel_id", "()Ljava/lang/String;", "setNovel_id", "(Ljava/lang/String;)V", "downLoadChapter", "", "chapters", "startDownLoad", "Companion", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class NovelDownLoadManager {
    private boolean downLoad;
    @org.jetbrains.annotations.Nullable()
    private java.util.ArrayList<java.lang.Integer> downList;
    private int index;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String novelId = "";
    private int loadFail;
    @org.jetbrains.annotations.Nullable()
    private static com.apps.tens.noveldownload.NovelDownLoadManager manager;
    @org.jetbrains.annotations.NotNull()
    public static final com.apps.tens.noveldownload.NovelDownLoadManager.Companion Companion = new com.apps.tens.noveldownload.NovelDownLoadManager.Companion();
    
    private final void startDownLoad() {
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", novelId);
        map.put("order_num", String.valueOf(downList.get(index).intValue()));
        new ConnInfoClient("/download/dodownload").get(map, new JsonObjectHandler<ChapterPayInfo>() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable() ChapterPayInfo response) {
                CacheUtil.saveEncryptedChapter(getNovel_id(), String.valueOf(response.orderNum), JSON.toJSONString(response));
                CountBean bean = new CountBean();
                bean.count = getDownList().get(getIndex()).intValue();
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setIndex(getIndex() + 1);
                if (getIndex() == getDownList().size()) {
                    setDownLoad(false);
                    if (getLoadFail() > 0) {
                        ToastUtil.showToast("下载成功" + (getDownList().size() - getLoadFail())
                                + "章下载失败" + getLoadFail() + "章");
                    } else {
                        ToastUtil.showToast("下载成功");
                    }
                    CacheUtil.markDownloaded(getNovel_id());
                } else {
                    startDownLoad();
                }
            }

            @Override
            protected void preHandle(@org.jetbrains.annotations.Nullable() BaseResponse response) {
                super.preHandle(response);
                setLoadFail(getLoadFail() + 1);
            }
        });
    }
    
    public final void downLoadChapter(@org.jetbrains.annotations.NotNull()
    java.util.ArrayList<java.lang.Integer> chapters, @org.jetbrains.annotations.NotNull()
    java.lang.String novel_id) {
        if (chapters.size() > 0) {
            downLoad = true;
            downList = chapters;
            index = 0;
            loadFail = 0;
            novelId = novel_id;
            startDownLoad();
        }
    }
    
    public final boolean isDownLoad() {
        return downLoad;
    }
    
    public final void setDownLoad(boolean p0) {
        downLoad = p0;
    }
    
    public final int getIndex() {
        return index;
    }
    
    public final void setIndex(int p0) {
        index = p0;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.util.ArrayList<java.lang.Integer> getDownList() {
        return downList;
    }
    
    public final void setDownList(@org.jetbrains.annotations.Nullable()
    java.util.ArrayList<java.lang.Integer> p0) {
        downList = p0;
    }
    
    public final int getLoadFail() {
        return loadFail;
    }
    
    public final void setLoadFail(int p0) {
        loadFail = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getNovel_id() {
        return novelId;
    }
    
    public final void setNovel_id(@org.jetbrains.annotations.NotNull()
    java.lang.String p0) {
        novelId = p0;
    }
    
    private NovelDownLoadManager() {
        super();
    }
    
    @kotlin.Metadata(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\t\u001a\u00020\u0004R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\n"}, d2 = {"Lcom/apps/tens/noveldownload/NovelDownLoadManager$Companion;", "", "()V", "manager", "Lcom/apps/tens/noveldownload/NovelDownLoadManager;", "getManager", "()Lcom/apps/tens/noveldownload/NovelDownLoadManager;", "setManager", "(Lcom/apps/tens/noveldownload/NovelDownLoadManager;)V", "getInstance", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
    public static final class Companion {
        
        @org.jetbrains.annotations.Nullable()
        public final com.apps.tens.noveldownload.NovelDownLoadManager getManager() {
            return manager;
        }
        
        public final void setManager(@org.jetbrains.annotations.Nullable()
        com.apps.tens.noveldownload.NovelDownLoadManager p0) {
            manager = p0;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final com.apps.tens.noveldownload.NovelDownLoadManager getInstance() {
            if (getManager() == null) {
                setManager(new com.apps.tens.noveldownload.NovelDownLoadManager());
            }
            return getManager();
        }
        
        private Companion() {
            super();
        }
    }
}
