/*
 * Posts a status-bar notification under one fixed id, in one of two ways. The five-argument
 * constructor builds a legacy Notification that show fills and posts. The one-argument constructor
 * creates a Notification.Builder that setAttrByNewAPI fills and showByNewAPI posts. The
 * constructor picks the path, since only it creates the object that path uses. Each post replaces
 * the earlier one with the same id, and cancel removes it once a show has obtained the manager.
 */
package com.unicom.yiqiwo.widget;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class CustomNotification {
	private String title = "";
	private String content = "";
	@SuppressWarnings("deprecation")
	private Notification notify;
	private NotificationManager notifyMg;
	private Context context;
	
	private Notification.Builder builder;

	@SuppressLint("NewApi")
	public CustomNotification(Context context) {
		this.context = context;
		builder = new Notification.Builder(context);
	}

	@SuppressWarnings("deprecation")
	public CustomNotification(Context context, int icon, String title,
			String tickerText, String content) {
		// Content must not be null. Text over 24 characters keeps its first 24 and gains three
		// dots, so 30 characters become 27.
		if (content.length() > 24) {
			this.content = content.substring(0, 24) + "...";
		} else {
			this.content = content;
		}
		this.context = context;
		this.title = title;
		notify = new Notification(icon, tickerText, System.currentTimeMillis());
		// Plain assignment replaces every flag; auto-cancel removes the notification when the user
		// taps it.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
	}

	@SuppressLint("NewApi")
	public void setAttrByNewAPI(int icon, String title, String tickerText, 
			String content){
		
		// tickerText becomes the ticker, title the content title and content the content text.
		builder.setTicker(tickerText);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setAutoCancel(true);
		builder.setSmallIcon(icon);
	}
	
	@SuppressLint("NewApi")
	public void showByNewAPI(Intent intent){
		notifyMg = (NotificationManager) context
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		// An existing PendingIntent for an equal intent and the same request code gets the new
		// extras.
		if(intent == null){
			 intent = new Intent();
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
		}else{
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		// Reads the builder's current settings, so setAttrByNewAPI must run before this.
		Notification noti = builder.getNotification();
		notifyMg.notify(100, noti);
		
	}
	
	public void cancel() {
			if(notifyMg != null){
				notifyMg.cancel(100);
			}
		
	}

	@SuppressWarnings("deprecation")
	public void show(Intent intent) {
		// A null intent posts nothing.
		if (intent != null) {
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 10,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notify.setLatestEventInfo(context, title, content, pendingIntent);
			notifyMg = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notifyMg.notify(100, notify);
		}
	}

	@SuppressWarnings("deprecation")
	public void show() {
		Intent
		intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10,
				intent, 0);
		if (intent != null) {
			notify.setLatestEventInfo(context, title, content, pendingIntent);
			notifyMg = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notifyMg.notify(100, notify);
		}
	}
	
	public void setNoClear(){
		// Replaces all flags, dropping auto-cancel, and only affects what the next show posts.
		notify.flags = Notification.FLAG_NO_CLEAR;
	}
}
