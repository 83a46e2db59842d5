package com.apps.tens.noveldownload.afni;

import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.account.AccountManager;
import com.apps.tens.noveldownload.tnag.BookDetailCallback;
import com.apps.tens.noveldownload.tnag.ChapterCallback;
import com.apps.tens.noveldownload.tnag.PayCallbackSetter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

@Metadata(
   d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J&\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nJ&\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\fJ\u001e\u0010\r\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u000e\u00a8\u0006\u000f"},
   d2 = {"Lcom/apps/tens/noveldownload/model/NovelDownLoadModel;", "", "()V", "charging", "", "order_num", "", "novel_id", "download_num", "listener", "Lcom/apps/tens/noveldownload/listener/ChargingListener;", "getDownLoadCountBean", "Lcom/apps/tens/noveldownload/listener/CountListener;", "getDownLoadInitBean", "Lcom/apps/tens/noveldownload/listener/InitListener;", "app_baseRelease"},
   k = 1,
   mv = {1, 5, 1},
   xi = 48
)
public final class NovelDownLoadModel {
   public final void getDownLoadInitBean(@NotNull String orderNum, @NotNull String novelId, @NotNull BookDetailCallback listener) {
      Intrinsics.checkNotNullParameter(orderNum, "order_num");
      Intrinsics.checkNotNullParameter(novelId, "novel_id");
      Intrinsics.checkNotNullParameter(listener, "listener");
      HashMap<String, String> params = new HashMap<>();
      params.put("userid", AccountManager.getInstance().getUid());
      params.put("token", AccountManager.getInstance().getSessionToken());
      params.put("order_num", orderNum);
      params.put("novel_id", novelId);
      (new ConnInfoClient("/download/analytics_init")).get(params, new DownloadInitHandler(listener));
   }

   public final void getDownLoadCountBean(@NotNull String orderNum, @NotNull String novelId, @NotNull String downloadNum, @NotNull ChapterCallback listener) {
      Intrinsics.checkNotNullParameter(orderNum, "order_num");
      Intrinsics.checkNotNullParameter(novelId, "novel_id");
      Intrinsics.checkNotNullParameter(downloadNum, "download_num");
      Intrinsics.checkNotNullParameter(listener, "listener");
      HashMap<String, String> params = new HashMap<>();
      params.put("userid", AccountManager.getInstance().getUid());
      params.put("token", AccountManager.getInstance().getSessionToken());
      params.put("order_num", orderNum);
      params.put("novel_id", novelId);
      params.put("download_num", downloadNum);
      (new ConnInfoClient("/download/analytics")).get(params, new DownloadCountHandler(listener, downloadNum));
   }

   public final void charging(@NotNull String orderNum, @NotNull String novelId, @NotNull String downloadNum, @NotNull PayCallbackSetter listener) {
      Intrinsics.checkNotNullParameter(orderNum, "order_num");
      Intrinsics.checkNotNullParameter(novelId, "novel_id");
      Intrinsics.checkNotNullParameter(downloadNum, "download_num");
      Intrinsics.checkNotNullParameter(listener, "listener");
      HashMap<String, String> params = new HashMap<>();
      params.put("userid", AccountManager.getInstance().getUid());
      params.put("token", AccountManager.getInstance().getSessionToken());
      params.put("order_num", orderNum);
      params.put("novel_id", novelId);
      params.put("download_num", downloadNum);
      (new ConnInfoClient("/download/download_init")).get(params, new ChargingHandler(listener));
   }
}
