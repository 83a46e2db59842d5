package com.apps.tens.noveldownload.afni;

import com.apps.tens.noveldownload.bean.ChargingBean;
import com.apps.tens.noveldownload.tnag.PayCallbackSetter;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

@Metadata(
   d1 = {"\0\u0017\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0002H\u0016\u00a8\u0006\u0006"},
   d2 = {"com/apps/tens/noveldownload/model/NovelDownLoadModel$charging$1", "Lplatform/http/responsehandler/AmbJsonResponseHandler;", "Lcom/apps/tens/noveldownload/bean/ChargingBean;", "success", "", "data", "app_baseRelease"},
   k = 1,
   mv = {1, 5, 1},
   xi = 48
)
public final class ChargingHandler extends JsonObjectHandler<ChargingBean> {
   final PayCallbackSetter listener;

   ChargingHandler(PayCallbackSetter listener) {
      this.listener = listener;
   }

   @Override
   public void onSuccess(@Nullable ChargingBean data) {
      this.listener.setCallback(data);
   }
}
