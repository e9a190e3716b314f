/*
 * Holds the fields of one notification and rebuilds it from them on each send. Changing a field
 * and notifying again replaces the shown notification under the same id. The content intent is set
 * only by sendNotification and is reused by later updates.
 */
package com.velvotia.appstore.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * One notification, kept under its id so it can be updated (progress) and cancelled.
 */
public class NotificationSender {

	private final int mId;
	private int mIcon;
	private Bitmap mLargeIcon;
	private String mTitle, mContent;
	/**
	 * A negative value means no progress bar is shown.
	 */
	private int mProgress = -1;
	private boolean mAutoCancel, mOngoing;
	private PendingIntent mIntent;

	public NotificationSender(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public void setIcon(int icon) {
		mIcon = icon;
	}

	public void setIcon(int icon, Bitmap largeIcon) {
		mIcon = icon;
		mLargeIcon = largeIcon;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setContent(String content) {
		mContent = content;
	}

	/** 0..100. */
	public void setProgress(int progress) {
		mProgress = progress;
	}

	public void setAutoCancel(boolean autoCancel) {
		mAutoCancel = autoCancel;
	}

	public void setOngoing(boolean ongoing) {
		mOngoing = ongoing;
	}

	public void sendNotification(Context context, PendingIntent intent) {
		mIntent = intent;
		notifyNotification(context);
	}

	/**
	 * Built from the current fields; the bar is determinate with a maximum of 100.
	 */
	public void notifyNotification(Context context) {
		NotificationCompat.Builder b = new NotificationCompat.Builder(context).setSmallIcon(mIcon).setContentTitle(mTitle)
				.setContentText(mContent).setAutoCancel(mAutoCancel).setOngoing(mOngoing).setContentIntent(mIntent);
		if (mLargeIcon != null) {
			b.setLargeIcon(mLargeIcon);
		}
		if (mProgress >= 0) {
			b.setProgress(100, mProgress, false);
		}
		manager(context).notify(mId, b.build());
	}

	public void cancelNotification(Context context) {
		manager(context).cancel(mId);
	}

	/**
	 * Cancels the notification with the given id, not this sender's own.
	 */
	public void cancelNotification(Context context, int id) {
		manager(context).cancel(id);
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
