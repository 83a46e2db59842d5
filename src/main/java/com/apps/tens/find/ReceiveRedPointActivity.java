package com.apps.tens.find;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.apps.tens.find.fihat.NovelDetail;
import com.apps.tens.find.presenter.ReceiveRedPacketPresenter;
import com.apps.tens.find.viewinterface.ReceiveRedPacketView;
import com.apps.tens.tts.TtsPlayer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010.\u001a\u00020/H\u0016J\b\u00100\u001a\u00020/H\u0002J\b\u00101\u001a\u00020/H\u0016J\b\u00102\u001a\u00020\u0019H\u0016J\u0006\u00103\u001a\u00020/J\b\u00104\u001a\u00020\u0019H\u0016J\u0006\u00105\u001a\u00020/J\b\u00106\u001a\u00020\u0005H\u0002J\u0012\u00107\u001a\u00020/2\b\u00108\u001a\u0004\u0018\u000109H\u0014J\u0012\u0010:\u001a\u00020/2\b\u0010;\u001a\u0004\u0018\u00010\u0013H\u0016R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082.\u00a2\u0006\u0002\n\0R\u001c\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0018\u001a\u00020\u0019X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001dR\u001a\u0010\u001e\u001a\u00020\u0019X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u001b\"\u0004\b \u0010\u001dR\u000e\u0010!\u001a\u00020\"X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010#\u001a\u00020\"X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010$\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010(\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010*\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010,\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010-\u001a\u00020%X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006<"},
   d2 = {"Lcom/apps/tens/find/ReceiveRedPointActivity;", "Landroid/app/Activity;", "Lcom/apps/tens/find/viewinterface/ReceiveRedPacketView;", "()V", "flag", "", "getFlag", "()I", "setFlag", "(I)V", "ivAuthorPhoto", "Lcom/apps/tens/common/widget/roundedimageview/CircleImageView;", "ivBook", "Landroid/widget/ImageView;", "ivClose", "iv_red", "llReceiveRedPacket", "Landroid/widget/LinearLayout;", "redPacket", "Lcom/apps/tens/find/bean/NovelDetail;", "getRedPacket", "()Lcom/apps/tens/find/bean/NovelDetail;", "setRedPacket", "(Lcom/apps/tens/find/bean/NovelDetail;)V", "redpacket_id", "", "getRedpacket_id", "()Ljava/lang/String;", "setRedpacket_id", "(Ljava/lang/String;)V", "redpacket_token", "getRedpacket_token", "setRedpacket_token", "rlReceiveOver", "Landroid/widget/RelativeLayout;", "rlRoot", "tvAuthorDes", "Landroid/widget/TextView;", "tvAuthorName", "tvBookName", "tvChar", "tvDes", "tvReceiveDes", "tvReceiveNum", "tvReceiveOver", "tvWatchOther", "fail", "", "findViews", "finish", "getRedPacketId", "getRedPacketInfo", "getRedPacketToken", "initData", "log_V", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "showRedPacket", "redPacketBean", "app_baseRelease"},
   k = 1,
   mv = {1, 5, 1},
   xi = 48
)
public final class ReceiveRedPointActivity extends Activity implements ReceiveRedPacketView {
   private ImageView iv_red;
   private LinearLayout llReceiveRedPacket;
   private RelativeLayout rlRoot;
   private RelativeLayout rlReceiveOver;
   private TextView tvReceiveOver;
   private TextView tvChar;
   private TextView tvReceiveNum;
   private ImageView ivBook;
   private ImageView ivClose;
   private TextView tvWatchOther;
   private TextView tvAuthorDes;
   private TextView tvAuthorName;
   private TextView tvBookName;
   private TextView tvDes;
   private TextView tvReceiveDes;
   private CircleImageView ivAuthorPhoto;
   @NotNull
   private String redpacket_id = "";
   @NotNull
   private String redpacket_token = "";
   @Nullable
   private NovelDetail redPacket;
   private int flag;

   public final void initData() {
      String stringExtra = this.getIntent().getStringExtra("redpacket_id");
      Intrinsics.checkNotNull(stringExtra);
      this.redpacket_id = stringExtra;
      stringExtra = this.getIntent().getStringExtra("redpacket_token");
      Intrinsics.checkNotNull(stringExtra);
      this.redpacket_token = stringExtra;
      this.flag = this.getIntent().getIntExtra("flag", 0);
      // Flag 1 shows the packet in fullscreen
      if(this.flag == 1) {
         this.getWindow().setFlags(1024, 1024);
      }

   }

   public final void getRedPacketInfo() {
      ReceiveRedPacketPresenter presenter = new ReceiveRedPacketPresenter();
      presenter.setReceiveRedPacketView(this);
      presenter.receiveRedPacket();
   }

   private final void findViews() {
      View view = this.findViewById(R.id.im_red_book);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.im_red_book)");
      this.ivBook = (ImageView)view;
      view = this.findViewById(R.id.rl_root);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rl_root)");
      this.rlRoot = (RelativeLayout)view;
      view = this.findViewById(R.id.iv_red);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_red)");
      this.iv_red = (ImageView)view;
      view = this.findViewById(R.id.ll_receive_red_packet);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.ll_receive_red_packet)");
      this.llReceiveRedPacket = (LinearLayout)view;
      view = this.findViewById(R.id.tv_receive_num);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_receive_num)");
      this.tvReceiveNum = (TextView)view;
      view = this.findViewById(R.id.tv_char);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_char)");
      this.tvChar = (TextView)view;
      view = this.findViewById(R.id.rl_receive_over);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rl_receive_over)");
      this.rlReceiveOver = (RelativeLayout)view;
      view = this.findViewById(R.id.tv_receive_over);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_receive_over)");
      this.tvReceiveOver = (TextView)view;
      view = this.findViewById(R.id.tv_receive_over_des);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_receive_over_des)");
      this.tvReceiveDes = (TextView)view;
      view = this.findViewById(R.id.iv_author_photo);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_author_photo)");
      this.ivAuthorPhoto = (CircleImageView)view;
      view = this.findViewById(R.id.tv_author_name);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_author_name)");
      this.tvAuthorName = (TextView)view;
      view = this.findViewById(R.id.tv_author_des);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_author_des)");
      this.tvAuthorDes = (TextView)view;
      view = this.findViewById(R.id.tv_book_name);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_book_name)");
      this.tvBookName = (TextView)view;
      view = this.findViewById(R.id.tv_des);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_des)");
      this.tvDes = (TextView)view;
      view = this.findViewById(R.id.tv_watch_other);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_watch_other)");
      this.tvWatchOther = (TextView)view;
      view = this.findViewById(R.id.iv_close);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_close)");
      this.ivClose = (ImageView)view;
      ImageView closeView = this.ivClose;
      if(closeView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ivClose");
         throw null;
      } else {
         closeView.setOnClickListener(clicked -> onCloseClick(this, clicked));
         TextView watchOtherView = this.tvWatchOther;
         if(watchOtherView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWatchOther");
            throw null;
         }

         watchOtherView.setOnClickListener(clicked -> onWatchOtherClick(this, clicked));
         RelativeLayout rootView = this.rlRoot;
         if(rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlRoot");
            throw null;
         }

         rootView.setOnClickListener(clicked -> onRootClick(this, clicked));
         ImageView redView = this.iv_red;
         if(redView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iv_red");
            throw null;
         } else {
            // Consumes clicks on the packet so they don't reach the root, which closes the screen
            redView.setOnClickListener(clicked -> onRedPacketClick(clicked));
            rootView = this.rlRoot;
            if(rootView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlRoot");
               throw null;
            } else {
               rootView.setVisibility(8);
            }
         }
      }
   }

   private final int log_V() {
      return 0;
   }

   @Nullable
   public final NovelDetail getRedPacket() {
      return this.redPacket;
   }

   @Override
   @NotNull
   public String getRedPacketId() {
      this.log_V();
      return this.redpacket_id;
   }

   @Override
   @NotNull
   public String getRedPacketToken() {
      return this.redpacket_token;
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      this.requestWindowFeature(1);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.receive_red_packet_activity);
      this.initData();
      this.findViews();
      this.getRedPacketInfo();
   }

   @Override
   public void showRedPacket(@Nullable NovelDetail redPacketBean) {
      if(redPacketBean != null) {
         RelativeLayout rootView = this.rlRoot;
         if(rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlRoot");
            throw null;
         }

         rootView.setVisibility(0);
         this.redPacket = redPacketBean;
         ImageView bookView = this.ivBook;
         if(bookView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBook");
            throw null;
         }

         ImageLoader.displayImage(bookView, redPacketBean.novelInfo != null ? redPacketBean.novelInfo.novelPic : null, R.drawable.common_image_not_loaded_70_90);
         if(redPacketBean.packetInfo != null && redPacketBean.packetInfo.packetStatus == 1) {
            RelativeLayout receiveOverView = this.rlReceiveOver;
            if(receiveOverView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlReceiveOver");
               throw null;
            }

            receiveOverView.setVisibility(8);
            LinearLayout receiveView = this.llReceiveRedPacket;
            if(receiveView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("llReceiveRedPacket");
               throw null;
            }

            receiveView.setVisibility(0);
            TextView textView = this.tvReceiveNum;
            if(textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvReceiveNum");
               throw null;
            }

            textView.setText(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.num : null);
            textView = this.tvChar;
            if(textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvChar");
               throw null;
            }

            textView.setText(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.unit : null);
         } else if(TextUtils.isEmpty(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.ext : null)) {
            RelativeLayout receiveOverView = this.rlReceiveOver;
            if(receiveOverView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlReceiveOver");
               throw null;
            }

            receiveOverView.setVisibility(0);
            LinearLayout receiveView = this.llReceiveRedPacket;
            if(receiveView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("llReceiveRedPacket");
               throw null;
            }

            receiveView.setVisibility(8);
            TextView textView = this.tvReceiveOver;
            if(textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvReceiveOver");
               throw null;
            }

            textView.setText(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.info : null);
            textView = this.tvReceiveDes;
            if(textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvReceiveDes");
               throw null;
            }

            textView.setVisibility(8);
         } else {
            RelativeLayout receiveOverView = this.rlReceiveOver;
            if(receiveOverView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlReceiveOver");
               throw null;
            }

            receiveOverView.setVisibility(0);
            LinearLayout receiveView = this.llReceiveRedPacket;
            if(receiveView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("llReceiveRedPacket");
               throw null;
            }

            receiveView.setVisibility(8);
            TextView textView = this.tvReceiveOver;
            if(textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvReceiveOver");
               throw null;
            }

            textView.setText(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.info : null);
            textView = this.tvReceiveDes;
            if(textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvReceiveDes");
               throw null;
            }

            textView.setText(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.ext : null);
         }

         CircleImageView photoView = this.ivAuthorPhoto;
         if(photoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivAuthorPhoto");
            throw null;
         }

         ImageLoader.displayImage(photoView, this.redPacket != null && this.redPacket.authorInfo != null ? this.redPacket.authorInfo.authorPic : null, R.drawable.default_user_head_view);
         TextView textView = this.tvAuthorName;
         if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAuthorName");
            throw null;
         }

         textView.setText(this.redPacket != null && this.redPacket.authorInfo != null ? this.redPacket.authorInfo.authorName : null);
         textView = this.tvAuthorDes;
         if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAuthorDes");
            throw null;
         }

         textView.setText(this.redPacket != null && this.redPacket.authorInfo != null ? this.redPacket.authorInfo.authorDesc : null);
         textView = this.tvBookName;
         if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBookName");
            throw null;
         }

         textView.setText(this.redPacket != null && this.redPacket.novelInfo != null ? this.redPacket.novelInfo.novelName : null);
         textView = this.tvDes;
         if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDes");
            throw null;
         }

         textView.setText(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.desc : null);
         textView = this.tvWatchOther;
         if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWatchOther");
            throw null;
         }

         textView.setText(Intrinsics.stringPlus(this.redPacket != null && this.redPacket.packetInfo != null ? this.redPacket.packetInfo.schemaTitle : null, " >"));
         if(!TtsPlayer.getInstance().isIdle()) {
            TtsPlayer.getInstance().resume();
         }
      } else {
         this.finish();
      }
   }

   @Override
   public void fail() {
      this.finish();
   }

   @Override
   public void finish() {
      super.finish();
      if(TtsPlayer.getInstance().isPlaying()) {
         TtsPlayer.getInstance().onChapterReady(0);
      }

   }

   public final int getFlag() {
      return this.flag;
   }

   public final void setFlag(int flag) {
      this.flag = flag;
   }

   @NotNull
   public final String getRedpacket_id() {
      return this.redpacket_id;
   }

   public final void setRedpacket_id(@NotNull String redpacket_id) {
      Intrinsics.checkNotNullParameter(redpacket_id, "<set-?>");
      this.redpacket_id = redpacket_id;
   }

   @NotNull
   public final String getRedpacket_token() {
      return this.redpacket_token;
   }

   public final void setRedpacket_token(@NotNull String redpacket_token) {
      Intrinsics.checkNotNullParameter(redpacket_token, "<set-?>");
      this.redpacket_token = redpacket_token;
   }

   public final void setRedPacket(@Nullable NovelDetail redPacket) {
      this.redPacket = redPacket;
   }

   private static final void onWatchOtherClick(ReceiveRedPointActivity this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      NovelDetail redPacket = this$0.getRedPacket();
      String schema = null;
      if(redPacket != null) {
         NovelDetail.PacketInfo packetInfo = redPacket.packetInfo;
         if(packetInfo != null) {
            schema = packetInfo.schema;
         }
      }

      PushRouter.dispatch(this$0, schema);
      this$0.finish();
   }

   private static final void onCloseClick(ReceiveRedPointActivity this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.finish();
   }

   private static final void onRootClick(ReceiveRedPointActivity this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.finish();
   }

   private static final void onRedPacketClick(View view) {
   }
}
