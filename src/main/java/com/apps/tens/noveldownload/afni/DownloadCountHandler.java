package com.apps.tens.noveldownload.afni;

import com.apps.tens.noveldownload.bean.NovelDownLoadCountBean;
import com.apps.tens.noveldownload.tnag.ChapterCallback;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

import platform.http.response.BaseResponse;

@Metadata(
   d1 = {"\0\u001d\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014J\u0012\u0010\u0007\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0002H\u0016\u00a8\u0006\t"},
   d2 = {"com/apps/tens/noveldownload/model/NovelDownLoadModel$getDownLoadCountBean$1", "Lplatform/http/responsehandler/AmbJsonResponseHandler;", "Lcom/apps/tens/noveldownload/bean/NovelDownLoadCountBean;", "failed", "", "r", "Lplatform/http/result/FailedResult;", "success", "data", "app_baseRelease"},
   k = 1,
   mv = {1, 5, 1},
   xi = 48
)
public final class DownloadCountHandler extends JsonObjectHandler<NovelDownLoadCountBean> {
   final ChapterCallback listener;
   final String downloadNum;

   DownloadCountHandler(ChapterCallback listener, String downloadNum) {
      this.listener = listener;
      this.downloadNum = downloadNum;
   }

   // The requested count is still passed on when the request fails
   @Override
   protected void preHandle(@Nullable BaseResponse r) {
      super.preHandle(r);
      this.listener.onChapterSelected(Integer.parseInt(this.downloadNum));
   }

   @Override
   public void onSuccess(@Nullable NovelDownLoadCountBean data) {
      this.listener.onPayRequired(data, Integer.parseInt(this.downloadNum));
   }
}
