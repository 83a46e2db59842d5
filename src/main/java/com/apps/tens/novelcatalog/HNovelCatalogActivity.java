/*
 * Hosts a NovelCatalogsFragment and fills it with the novel named by the NOVEL_ID extra, then
 * opens a reading screen when a chapter is picked. loadCatalog clears the fragment, then requests
 * the novel detail through CacheUtil. The preHandle path shows any cached copy with its pay status
 * text blanked. onSuccess shows the fresh copy and rewrites the cache when it differs. The load
 * runs once after onCreate and again on each UserInfoWrapper event while an account is logged in.
 */
package com.apps.tens.novelcatalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.comic.ComicUserActivity;
import platform.http.handler.StrictJsonHandler;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.reader.HReaderActivity;
import com.apps.tens.readthrough.ReadThroughRecommActivity;
import platform.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class HNovelCatalogActivity extends BaseActivity implements NovelCatalogsFragment.ChapterListener {
    private int count = 0;
    private NovelCatalogsFragment catalogFragment;
    private String novelId;
    private int novelType = NovelInfo.NovelType.Novel.value;

    private void loadCatalog() {
        this.catalogFragment.setCatalog(null);
        // Extras are reread on every call, so a reload after login uses the same intent values.
        this.novelId = getIntent().getStringExtra("NOVEL_ID");
        this.novelType = getIntent().getIntExtra("NOVEL_TYPE", NovelInfo.NovelType.Novel.value);
        CacheUtil.loadNovelDetail(this, this.novelId, new StrictJsonHandler<NovelInfo>() {
            @Override
            protected void preHandle(BaseResponse baseResponse) {
                super.preHandle(baseResponse);
                HNovelCatalogActivity.this.hideLoading();
                NovelInfo loadCachedNovel = CacheUtil.loadNovel(HNovelCatalogActivity.this.novelId);
                if (loadCachedNovel != null) {
                    Iterator it = loadCachedNovel.paragraphs.iterator();
                    while (it.hasNext()) {
                        ((ChapterPayInfo) it.next()).payStatusText = "";
                    }
                    HNovelCatalogActivity.this.catalogFragment.setCatalog(loadCachedNovel);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                HNovelCatalogActivity.this.showLoading2();
            }

            @Override
            public void onSuccess(@NonNull NovelInfo novel) {
                // For comics, a trailing chapter whose orderNum equals this constant is removed
                // before display and before caching, so the cache compares and stores the trimmed
                // list.
                if (HNovelCatalogActivity.this.novelType == NovelInfo.NovelType.Comic.value && ((ChapterPayInfo) novel.paragraphs.get(novel.paragraphs.size() - 1)).orderNum == 2147418114) {
                    novel.paragraphs.remove(novel.paragraphs.size() - 1);
                }
                HNovelCatalogActivity.this.catalogFragment.setCatalog(novel);
                HNovelCatalogActivity.this.hideLoading();
                NovelInfo loadCachedNovel = CacheUtil.loadNovel(HNovelCatalogActivity.this.novelId);
                if (loadCachedNovel != null) {
                    ArrayList arrayList = loadCachedNovel.paragraphs;
                    ArrayList arrayList2 = novel.paragraphs;
                    // Caching is skipped only when both lists are non-empty, equal in size and
                    // every chapter's updateTime matches. Any other case, such as 10 cached
                    // chapters against 11 fetched, or no cached copy at all, falls through to
                    // cacheNovel.
                    if (!(arrayList == null || arrayList.size() == 0 || arrayList2 == null || arrayList2.size() == 0 || arrayList.size() != arrayList2.size())) {
                        boolean z = false;
                        // The loop does not stop at the first difference; z only records whether
                        // one exists.
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (((ChapterPayInfo) arrayList.get(i)).updateTime != ((ChapterPayInfo) arrayList2.get(i)).updateTime) {
                                z = true;
                            }
                        }
                        if (!z) {
                            return;
                        }
                    }
                }
                CacheUtil.cacheNovel(novel);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.novel_catalog_activity);
        this.catalogFragment = NovelCatalogsFragment.newInstance(0, false, this);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace((int) R.id.novel_catalog_body_view, this.catalogFragment);
        beginTransaction.commit();
        // Posting defers loadCatalog to a later main-loop turn, after onCreate returns and the
        // fragment transaction has been committed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HNovelCatalogActivity.this.loadCatalog();
            }
        });
        // Paired with unregister in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        release();
        super.onDestroy();
    }

    public void onEventMainThread(UserInfoWrapper userInfoWrapper) {
        // A logout event triggers no reload, so the list keeps whatever was last loaded.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadCatalog();
        }
    }

    @Override
    public void onChapterSelected(ChapterPayInfo chapterPayInfo) {
        if (this.novelType == NovelInfo.NovelType.Comic.value) {
            startActivity(ComicUserActivity.createIntent(this, this.novelId, chapterPayInfo.orderNum));
        } else if (chapterPayInfo.type == 9) {
            Intent intent = new Intent(this, ReadThroughRecommActivity.class);
            intent.putExtra("NOVEL_ID", this.novelId);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("NOVEL_ID", this.novelId);
            intent2.putExtra("CHAPTER_ORDER", chapterPayInfo.orderNum);
            intent2.setClass(this, HReaderActivity.class);
            startActivity(intent2);
        }
    }

    private void release() {
    }
}
