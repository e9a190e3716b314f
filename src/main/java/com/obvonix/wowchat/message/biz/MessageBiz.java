/*
 * Routes message work to three helpers: receiving to MessageReceiverBiz, sending, resending and
 * group creation to MessageSenderBiz, and attachment downloads, progress and image paths to
 * MessageFileBiz. It also holds the broadcast action names and extra keys that the helpers use. It
 * keeps a count of missed messages behind one notification: sendMissMessageNotification raises the
 * count and cleanMissCount resets it. Read and received receipts go straight to FreeppSDK.
 */
package com.obvonix.wowchat.message.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Message;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ResFileUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.io.File;

import org.a.b.b.LogUtil;

public class MessageBiz {

	/**
	 * Extra keys for broadcast intents; for example, MessageFileBiz puts MESSAGE_ID and PROGRESS
	 * on every progress broadcast.
	 */
	public static final String SESSION_ID = "sessionId";
	public static final String MESSAGE = "message";
	public static final String MESSAGE_STATUE = "messageStatue";
	public static final String DOWNLOAD_RESULT = "downloadAttachmentResult";
	public static final String MESSAGE_ID = "messageId";
	public static final String PROGRESS = "progress";



	/**
	 * Broadcast actions for incoming messages; MessageFileBiz reuses the image and voice ones to
	 * announce finished attachment downloads.
	 */
	public static final String MRC_RECEIVE_NEW_MESSAGE = "mrcReceiveNewMessage";
	public static final String MRC_RECEIVE_TEXT_MESSAGE = "mrcReceiveTextMessage";
	public static final String MRC_RECEIVE_IMAGE_MESSAGE = "mrcReceiveImageMessage";
	public static final String MRC_RECEIVE_SYSTEM_MESSAGE = "mrcReceiveSystemMessage";
	public static final String MRC_RECEIVE_FILE_MESSAGE = "mrcReceiveFileMessage";
	public static final String MRC_RECEIVE_VOICE_MESSAGE = "mrcReceiveVoiceMessage";
	
	
	public static final String MSC_SENDING_MESSAGE_RESULT = "mscSendingMessageResult";
	public static final String MSC_DRAFT_MESSAGE_CHANGE = "mscDraftMessageChange";
	public static final String MSC_CALL_RECORE_FINISH = "mscCallRecordFinish";
	
	public static final String MUDC_MESSAGE_FILE_UPLOAD_PROGRESS = "mudcMessageFileUploadProgress";
	/**
	 * Carries both file results and original-image results; receivers tell them apart by the extra
	 * present, MESSAGE_STATUE for files and DOWNLOAD_RESULT for images.
	 */
	public static final String MUDC_FILE_MESSAGE_DOWNLOAD_RESULT = "mudcFileMessageDownloadResult";
	public static final String MUDC_MESSAGE_FILE_DOWNLOAD_PROGRESS = "mudcMessageFileDownloadProgress";

    public static final String BROADCAST_REMOVE="broadcastRembo";
    public static final String QUIT_GROUP_ACTION="quitGroupAction";
	public static final String ACTION_HIDE_MESSAGE_NOTIFICATION = "hideMessageAction";

	/**
	 * Created once in the constructor, so the pending-download maps inside uadFileCenter live as
	 * long as this MessageBiz.
	 */
	private MessageReceiverBiz receiverCenter = null;
	private MessageSenderBiz senderCenter = null;
	private MessageFileBiz uadFileCenter = null;

	private Context context;

	/**
	 * A fixed id makes each new notification replace the previous one instead of stacking, and
	 * lets cleanMissCount cancel it.
	 */
	private static final int MISS_MESSAGE_NOTIFICATION_ID = 254;
	/**
	 * Starts at 0, goes up by one per sendMissMessageNotification and returns to 0 in
	 * cleanMissCount.
	 */
	private int missCount;
	
	public static final String REFRESH_VOICE_MESSAGE = "refresh_voice_message";

	public MessageBiz(Context context) {
		this.context = context;
		receiverCenter = new MessageReceiverBiz(context);
		senderCenter = new MessageSenderBiz(context);
		uadFileCenter = new MessageFileBiz();
	}

	public void receiveSendingMessageResult(String messageId, final int result) {
		senderCenter.receiveSendingMessageResult(messageId, result);

	}

	/**
	 * Holds this object's monitor, so incoming messages reach receiverCenter one at a time; the
	 * report methods share the same lock.
	 */
	synchronized public void onReceiveMessage(Message message) {
		receiverCenter.onReceiveMessage(message);
	}

	/**
	 * Can start an image download as a side effect when the requested file is not on disk.
	 */
	public String messageImagePath(MessageEntity message, boolean isThumbnails) {
		return uadFileCenter.messageImagePath(message, isThumbnails);
	}

	public void uploadMessageAttachmentProgress(String messageId, int progress) {
		uadFileCenter.uploadMessageAttachmentProgress(messageId, progress);
	}

	public void downloadMessageAttachmentProgress(String messageId, int progress) {
		uadFileCenter.downloadingProgress(messageId, progress);
	}

	public void downloadAttachmentResult(String messageId, int result) {
		uadFileCenter.downloadAttachmentResult(messageId, result);
	}

	public void createGroup(SessionGroupContactEntity mSessionGroupEntity,
			String groupName, CreateGroupListener listener) {
		senderCenter.createGroup(mSessionGroupEntity, groupName, listener);
	}

	/**
	 * Called with the new group's id and name once creation finishes.
	 */
	public interface CreateGroupListener {
		public void finishCreateGroup(String groupId, String groupName);
	}

	/**
	 * imageSize is one of the ImageSize constants and is passed on to the SDK unchanged.
	 */
	protected void messageDownloadImage(MessageEntity message,
			final int imageSize) {
		uadFileCenter.messageDownloadImage(message, imageSize);
	}

	protected void messageDownloadVoice(MessageEntity message) {
		uadFileCenter.messageDownloadVoice(message);
	}

	public void downloadFileAttachment(final MessageEntity messageEntity) {
		uadFileCenter.messageDownloadFile(messageEntity);
	}

	/**
	 * Example: three calls with no cleanMissCount in between leave missCount at 3, and the single
	 * notification with id 254 shows text built from "3".
	 */
	public void sendMissMessageNotification() {

		// The count goes up before the text is built, so the first notification shows 1.
		missCount += 1;
		Intent intent = new Intent(context, MessageModule.getInstance()
				.getMessageNotificationIntentClass());
		LogUtil.d("tag class name =" + context.getClass().getName());
		intent.setAction("IMSDKTurnToMainActivityActionCall");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppCommonUtil.UserInformation.setNotifyInfo("IMSDKNOTIFICATION");
		String tickerText = context.getString(R.string.miss_message_tip1, ""
				+ missCount);
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				MessageModule.getInstance().getMessageModuleNeed()
						.getNotificationLargeIcon());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
		// refreshes it with the newest intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder notificationBuilder = new Notification.Builder(
				context);
		notificationBuilder
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setSound(ResFileUtil.getRawResUri(context,"message_notice_ring"))
				.setLargeIcon(icon)
				.setSmallIcon(
						MessageModule.getInstance().getMessageModuleNeed()
								.getNotificationSmallIcon()).setTicker(tickerText)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(context.getString(R.string.imsdk_miss_message_title))
				.setContentText(tickerText);

		NotificationManager m = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the same id updates the shown notification in place.
		m.notify(MISS_MESSAGE_NOTIFICATION_ID, notificationBuilder.getNotification());

	}

	/**
	 * Resets the count and removes the notification, so the next missed message starts again at 1.
	 */
	public void cleanMissCount() {

		missCount = 0;
		NotificationManager m = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		m.cancel(MISS_MESSAGE_NOTIFICATION_ID);
	}

	public void resendMessage(MessageEntity message, boolean needResend,
			String sessionId) {

		senderCenter.resendMessage(message, needResend, sessionId);
	}

	public MessageEntity sendImageMessage(SessionEntity session,
			File imageFile) {

		return senderCenter.sendImageMessage(session, imageFile);
	}

	public MessageEntity sendVoiceMessage(SessionEntity sessionId,
			String voiceFilePath) {

		return senderCenter.sendVoiceMessage(sessionId, voiceFilePath);
	}

	public MessageEntity sendFileMessage(SessionEntity sessionId,
			String filePath) {

		return senderCenter.sendFileMessage(sessionId, filePath);
	}

	public MessageEntity sendTextMessage(SessionEntity sessionId,
			String text) {

		return senderCenter.sendTextMessage(sessionId, text);
	}

	/**
	 * Status 2 is reported for read and 1 for received, both through reportMessageStatue.
	 */
	synchronized public void reportMessageRead(String userFreeppId,
			String messageId) {

		reportMessageStatue(userFreeppId, messageId, 2);
	}

	synchronized public void reportMessageReceived(String userFreeppId,
			String messageId) {

		reportMessageStatue(userFreeppId, messageId, 1);
	}

	synchronized private void reportMessageStatue(String userFreeppId,
			String messageId, int status) {

		FreeppSDK.getInstance().reportMessageStatus(userFreeppId, messageId,
				status);
	}

	/**
	 * Size codes used as the second argument of downloadMessageAttachment: 0 for the original
	 * image, 1 for the thumbnail.
	 */
	public interface ImageSize {
		public static final int Original = 0;
		public static final int Thumbnails = 1;
	}

}
