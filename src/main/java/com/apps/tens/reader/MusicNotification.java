/*
 * Keeps a single ongoing notification in step with TtsPlayer by acting as its PlayerListener.
 * onPlay and onPause record the new playState and call showNotificationFor. That method loads the
 * current novel's cover with Glide and, once the bitmap arrives, builds fresh RemoteViews whose
 * icons and play/pause target depend on playState. onStop, onError and onStateChanged reset the
 * state to idle and cancel the notification. Every button sends a broadcast handled by
 * AudioNotificationReceiver, never calling the player directly.
 */
package com.apps.tens.reader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.tts.TtsPlayer;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.ainannt.NovelInfo;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;

public class MusicNotification implements PlayerListener {

	/**
	 * The same id is used for notify and cancel, so each showNotification replaces the previous
	 * notification instead of stacking a new one.
	 */
	private static final int NOTIFICATION_ID = R.string.app_name;

	private RemoteViews remoteViews;



	private NotificationManager notificationManager;

	private  int playState;

	public static final int STATE_IDLE=0;
	public static final int STATE_PLAYING=1;
	public static final int STATE_STOPPED=2;
	public static final int STATE_PAUSED=3;

	/**
	 * Runs at the start of both showNotification and resetState, so each notification is built
	 * from a fresh RemoteViews with no leftover icons or intents.
	 */
	private void initViews(){

		Context context = Application.getContext();

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.music_notification);

	}

	public static void cancelNotification() {
		NotificationManager notificationManager=(NotificationManager) Application.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
	}

	private void showNotification(Bitmap pic,@NonNull NovelInfo novel){

		initViews();
		Context context = Application.getContext();

		remoteViews.setTextViewText(R.id.title_music_name, novel.novelName);
		remoteViews.setImageViewBitmap(R.id.songer_pic,pic);
		remoteViews.setTextColor(R.id.title_music_name, context.getResources().getColor(R.color.black));

		Intent intent1;
		// While playing, the button sends pause; in every other state, idle included, it sends
		// play.
		if(playState == STATE_PLAYING){
			intent1=new Intent(AudioNotificationReceiver.ACTION_PAUSE);
		}else {
			intent1=new Intent(AudioNotificationReceiver.ACTION_PLAY);
		}
			intent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// All these broadcasts share request code 0, but they remain separate PendingIntents
			// because their actions differ and intent matching compares actions.
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, pendingIntent1);

			// STATE_IDLE matches neither branch, so the play/pause and skip buttons keep the
			// layout's default icons.
			if(playState == STATE_PLAYING){
				remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_pause);
				remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre);
				remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next);
			}else if (playState == STATE_STOPPED || playState == STATE_PAUSED) {
				remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_play);
				remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre_pause);
				remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next_pause);
			}

			intent1=new Intent(AudioNotificationReceiver.ACTION_PREV);
			intent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.iv_pre_world, pendingIntent1);

			intent1=new Intent(AudioNotificationReceiver.ACTION_NEXT);
			intent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.iv_next_world, pendingIntent1);

			intent1=new Intent(AudioNotificationReceiver.ACTION_CLOSE);
			intent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.close_music, pendingIntent1);

		 	intent1=new Intent(AudioNotificationReceiver.ACTION_NOTIFICATION);
			intent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		 	// The notification body sends ACTION_NOTIFICATION, which AudioNotificationReceiver
		 	// handles in its fallback branch by opening the reader at the current novel.
		 	PendingIntent action = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);

			// setOngoing stops the user from swiping the notification away; this class removes it
			// only through cancel calls with NOTIFICATION_ID.
			Notification notification= new NotificationCompat.Builder(context)
					.setContent(remoteViews)
					.setContentIntent(action)
					//设置通知小ICON
					.setSmallIcon(R.drawable.ic_push_small)
					.setOngoing(true)
					.build();

			//播放音乐时显示通知
			notificationManager.notify(NOTIFICATION_ID, notification);

	}

	/**
	 * Sets playState back to idle and removes the notification; because it re-creates the manager
	 * first, it can run before any notification was ever shown.
	 */
	public void resetState(){

		initViews();
		playState = STATE_IDLE;
		notificationManager.cancel(NOTIFICATION_ID);
	}


	/**
	 * Any state change, whatever its value, clears the notification; onPlay or onPause must follow
	 * for it to reappear.
	 */
	@Override
	public void onStateChanged(int state) {
		resetState();
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onBuffering() {

	}

	@Override
	public void onProgress(int position,int progress) {

	}

	/**
	 * The notification appears only after the cover loads. On success the listener builds it and
	 * returns true, so Glide delivers nothing further; on failure it returns false and no
	 * notification is shown.
	 */
	public void showNotificationFor(@NonNull final NovelInfo novel){

		com.bumptech.glide.Glide.with(Application.getContext()).asBitmap().load(novel.pic).listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				showNotification(resource,novel);
				return true;
			}
			@Override
			public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}
		}).preload();

	}

	@Override
	public void onError(String message) {
		resetState();
	}

	@Override
	public void onPause() {

		// playState is set first because showNotification reads it only later, when the cover
		// bitmap arrives.
		playState = STATE_PAUSED;
		showNotificationFor(TtsPlayer.getInstance().getCurrentNovel());
	}

	@Override
	public void onPlay() {
		playState = STATE_PLAYING;
		showNotificationFor(TtsPlayer.getInstance().getCurrentNovel());

	}

	@Override
	public void onStop() {
		resetState();
	}

	@Override
	public void onCompletion() {

	}
}
