/*
 * Starts attachment downloads through FreeppSDK and files each pending one by message id in one of
 * four maps: thumbnail image, original image, voice or file. When the SDK reports the result
 * through downloadAttachmentResult, the entity is looked up in these maps, its file status is
 * updated, stored through the data provider and announced by broadcast, and the entry is removed.
 * Upload and download progress are turned straight into broadcasts, with no map lookup.
 * messageImagePath works out an image's local path and starts downloads when that file is missing.
 * The maps are plain HashMaps with no locking.
 */
package com.obvonix.wowchat.message.biz;

import android.content.Intent;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;

import java.io.File;
import java.util.HashMap;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;

public class MessageFileBiz {
	/**
	 * Pending thumbnail downloads, keyed by message id; each entry is removed when its result
	 * arrives.
	 */
	private HashMap<String, MessageEntity> imageMessageDownloadMap;
	/**
	 * Pending original-image downloads, plus images whose name has none of the png, jpg or jpeg
	 * extensions.
	 */
	private HashMap<String, MessageEntity> orgImageMessageDownloadMap;
	private HashMap<String, MessageEntity> voiceMessageDownloadMap;
	private HashMap<String, MessageEntity> fileMessageDownloadMap;
	
	protected MessageFileBiz() {
		imageMessageDownloadMap = new HashMap<String, MessageEntity>();
		orgImageMessageDownloadMap = new HashMap<String, MessageEntity>();
		voiceMessageDownloadMap = new HashMap<String, MessageEntity>();
		fileMessageDownloadMap = new HashMap<String, MessageEntity>();
	}

	/**
	 * Accepts only "sound" messages and requests size 0 under the stored file name.
	 */
	protected void messageDownloadVoice(MessageEntity message) {
		
		if (!message.getMessageType().equals("sound")) {

			LogUtil.e("error downloading type",new Exception(
					" not sound"));
			return;
		}

		voiceMessageDownloadMap.put(message.getMessageId(), message);
		
		FreeppSDK.getInstance().downloadMessageAttachment(message.getMessageId(), 0,message.getMessageFileName());
	}

	protected void messageDownloadImage(final MessageEntity message,
			int imageSize) {

		if (!message.getMessageType().equals("image")) {

			LogUtil.e("error downloading type", new Exception(
					" not IMAGE "));
			return;
		}
		// The lowercased copy is what the suffix replacements below act on.
		String paht = new String(message.getMessageFileName().toLowerCase());
			
		// Example: "Pic.JPG" becomes "pic_thumb.jpg" for Thumbnails or "pic_orig.jpg" for
		// Original; "x.jpeg" gets "_thumb.jpeg", because ".jpg" does not match inside ".jpeg".
		if (imageSize == MessageBiz.ImageSize.Thumbnails) {
			paht = paht.replace(".png", "_thumb.png").replace(".jpg",
					"_thumb.jpg").replace(".jpeg", "_thumb.jpeg");
			imageMessageDownloadMap.put(message.getMessageId(), message);
		} else if (imageSize == MessageBiz.ImageSize.Original) {
			paht = paht.replace(".png", "_orig.png").replace(".jpg", "_orig.jpg")
					.replace(".jpeg", "_orig.jpeg");
			orgImageMessageDownloadMap.put(message.getMessageId(), message);
		}

		// Reached when no suffix was added, for example "pic.gif", whose name stays unchanged. The
		// message then also goes into the original map, so with Thumbnails it sits in both maps;
		// the thumbnail map is checked first when the result arrives.
		if (!paht.contains("_thumb") && !paht.contains("_orig")) {
			if (message.getMessageFileStatue().equals("bothDownload")) {
				paht = paht.replace(".png", "_orig.png").replace(".jpg",
						"_orig.jpg").replace(".jpeg", "_orig.jpeg");
			} else {
				paht = paht.replace(".png", "_thumb.png").replace(".jpg",
						"_thumb.jpg").replace(".jpeg", "_thumb.jpeg");
			}
			orgImageMessageDownloadMap.put(message.getMessageId(), message);
		}

		// The SDK gets the message id, the requested size code and the derived path.
		FreeppSDK.getInstance().downloadMessageAttachment(message.getMessageId(), imageSize, paht);
	}

	protected void messageDownloadFile(final MessageEntity message) {

		if (!message.getMessageType().equals("file")) {
			
			LogUtil.e("error downloading type", new Exception(
					" not File "));
			return;
		}
		
		fileMessageDownloadMap.put(message.getMessageId(),message);
		FreeppSDK.getInstance().downloadMessageAttachment(message.getMessageId(), 0, message.getMessageFileName());
	}
	
	/**
	 * Only broadcasts the progress; the pending maps are not touched.
	 */
	protected void downloadingProgress(String messageId, final int progress) {

		Intent intent = new Intent(MessageBiz.MUDC_MESSAGE_FILE_DOWNLOAD_PROGRESS);
		intent.putExtra(MessageBiz.MESSAGE_ID, messageId);
		intent.putExtra(MessageBiz.PROGRESS, progress);
		ActionTipsManager.getInstance().sendBroadCast(intent);
	}

	protected void uploadMessageAttachmentProgress(String messageId, final int progress) {
		Intent intent = new Intent(MessageBiz.MUDC_MESSAGE_FILE_UPLOAD_PROGRESS);
		intent.putExtra(MessageBiz.MESSAGE_ID, messageId);
		intent.putExtra(MessageBiz.PROGRESS, progress);
		ActionTipsManager.getInstance().sendBroadCast(intent);
	}

	/**
	 * Messages from the current user return the stored name without any file check. Otherwise a
	 * thumbnail request gives the "_thumb" path. An original request gives the "_orig" path only
	 * when the status is "bothDownload"; in every other case it returns the thumbnail path and
	 * starts an original download. Example: "a.png" with status "thumbnailsDownload" returns
	 * "a_thumb.png" and queues an original download. If "a_thumb.png" is also missing, a thumbnail
	 * download is queued as well.
	 */
	protected String messageImagePath(MessageEntity messageEntity, boolean isThumbnails) {

		String imagePath = new String(messageEntity.getMessageFileName().toLowerCase());
		if (messageEntity.getMessageCreatorId().equals(
				AppCommonUtil.UserInformation.getUserInfo().getFreeppId())) {
			return imagePath;
		}
		int imageSize = MessageBiz.ImageSize.Thumbnails;
		if (isThumbnails) {
			imagePath = imagePath.replace(".png", "_thumb.png")
					.replace(".jpg", "_thumb.jpg").replace(".jpeg", "_thumb.jpeg");
		} else {
			if (messageEntity.getMessageFileStatue().equals("bothDownload")) {
				imagePath = imagePath.replace(".png", "_orig.png")
						.replace(".jpg", "_orig.jpg").replace(".jpeg", "_orig.jpeg");
				imageSize = MessageBiz.ImageSize.Original;
			} else {
				imagePath = imagePath.replace(".png", "_thumb.png")
						.replace(".jpg", "_thumb.jpg").replace(".jpeg", "_thumb.jpeg");
				// Exceptions are caught so a path is still returned even if starting the download
				// fails.
				try {
					messageDownloadImage(messageEntity, MessageBiz.ImageSize.Original);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// A download of the chosen size starts only when the file at the derived path is missing.
		if (new File(imagePath).exists()) {
			return imagePath;
		} else {
			try {
				messageDownloadImage(messageEntity, imageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imagePath;
	}
	
	private void sendReceiveImageMessageBroadcast(MessageEntity message){
		Intent intent = new Intent(MessageBiz.MRC_RECEIVE_IMAGE_MESSAGE);
		IntentUtils.putExtra(intent,MessageBiz.MESSAGE,message);
		ActionTipsManager.getInstance().sendBroadCast(intent);
	}
	
	private void sendReceiveVoiceMessageBroadcast(MessageEntity message){
		Intent intent = new Intent(MessageBiz.MRC_RECEIVE_VOICE_MESSAGE);
		IntentUtils.putExtra(intent,MessageBiz.MESSAGE,message);
		ActionTipsManager.getInstance().sendBroadCast(intent);
	}
	
	private void sendFileMessageDownloadResultBroadcast(String messageId,String messageStatue) {
		Intent intent = new Intent(MessageBiz.MUDC_FILE_MESSAGE_DOWNLOAD_RESULT);
		intent.putExtra(MessageBiz.MESSAGE_ID,messageId);
		intent.putExtra(MessageBiz.MESSAGE_STATUE,messageStatue);
		ActionTipsManager.getInstance().sendBroadCast(intent);
	}
	
	/**
	 * Shares its action with file results but carries the numeric result under DOWNLOAD_RESULT.
	 */
	private void sendOriImageDownloadResult(String messageId,int result){
		Intent intent = new Intent(
				MessageBiz.MUDC_FILE_MESSAGE_DOWNLOAD_RESULT);
		intent.putExtra(MessageBiz.MESSAGE_ID, messageId);
		intent.putExtra(MessageBiz.DOWNLOAD_RESULT, result);
		ActionTipsManager.getInstance().sendBroadCast(intent);
	}

	/**
	 * Result 0 counts as success. The maps are checked in order (thumbnail, original, voice,
	 * file), only the first match is handled and removed, and an unknown id is ignored.
	 */
	protected void downloadAttachmentResult(final String messageId,
			final int result) {
		

		if (result == 0) {
			
			MessageEntity message = imageMessageDownloadMap.get(messageId);
			if (message != null) {

				
				// "dotDownload" or "downloadFault" moves to "thumbnailsDownload", and
				// "thumbnailsDownload" moves to "bothDownload"; any other status is stored back
				// unchanged.
				String fileStatue = message.getMessageFileStatue();
				if (fileStatue.equals("dotDownload")
						|| fileStatue
								.equals("downloadFault")) {
					message.setMessageFileStatue("thumbnailsDownload");
					fileStatue =  "thumbnailsDownload";
				}else if(fileStatue.equals("thumbnailsDownload")) {
					message.setMessageFileStatue("bothDownload");
					fileStatue =  "bothDownload";
				}
				
				
				MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
						messageId,fileStatue);
				
				sendReceiveImageMessageBroadcast(message);

				imageMessageDownloadMap.remove(messageId);

			} else {

				MessageEntity orgMessage = orgImageMessageDownloadMap
						.get(messageId);
				if (orgMessage != null) {

					// Stored as "bothDownload" without changing the cached entity; the broadcast
					// carries result 0.
					MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
							messageId,"bothDownload");
					sendOriImageDownloadResult(messageId, result);
					orgImageMessageDownloadMap.remove(messageId);

				} else {

					MessageEntity messageEntity = voiceMessageDownloadMap
							.get(messageId);
					if (messageEntity != null) {

						// A voice download that succeeds is marked "didDownload" both on the
						// entity and in storage before the broadcast.
						messageEntity.setMessageFileStatue("didDownload");
						MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
								messageId,"didDownload");
						sendReceiveVoiceMessageBroadcast(messageEntity);
						
						voiceMessageDownloadMap.remove(messageId);

					} else {

						MessageEntity messageEntityFile = fileMessageDownloadMap
								.get(messageId);
						if (messageEntityFile != null) {

							messageEntityFile
							.setMessageFileStatue("didDownload");
							MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
							messageId,"didDownload");
							sendFileMessageDownloadResultBroadcast(messageId, messageEntityFile.getMessageFileStatue());
							
							fileMessageDownloadMap.remove(messageId);
						}
					}
				}
			}

		} else {
			
			// On failure, image, voice and file entries are marked "downloadFault", and the file
			// named by the message is only scheduled for deletion when the JVM exits.
			MessageEntity messageEntity = imageMessageDownloadMap.get(messageId);
			if (messageEntity != null) {

				messageEntity.setMessageFileStatue("downloadFault");
				
				new File(messageEntity.getMessageFileName()).deleteOnExit();
				MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
						messageId,"downloadFault");
				sendReceiveImageMessageBroadcast(messageEntity);
				
				imageMessageDownloadMap.remove(messageId);

			} else {

				MessageEntity orgMessage = orgImageMessageDownloadMap
						.get(messageId);
				if (orgMessage != null) {

					// A failure keeps the message's current status; only the DOWNLOAD_RESULT extra
					// shows receivers that it failed.
					MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
							messageId,orgMessage.getMessageFileStatue());
					sendOriImageDownloadResult(messageId, result);
					orgImageMessageDownloadMap.remove(messageId);

				} else {
					
					MessageEntity messageEntityVoice = voiceMessageDownloadMap
							.get(messageId);
					if (messageEntityVoice != null) {
						
						messageEntityVoice.setMessageFileStatue("downloadFault");
						new File(messageEntityVoice.getMessageFileName()).deleteOnExit();
						MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
								messageId,"downloadFault");
						sendReceiveVoiceMessageBroadcast(messageEntityVoice);
						
						voiceMessageDownloadMap.remove(messageId);

					} else {

						MessageEntity messageEntityFile = fileMessageDownloadMap
								.get(messageId);
						if (messageEntityFile != null) {

							messageEntityFile
							.setMessageFileStatue("downloadFault");
							new File(messageEntityFile.getMessageFileName()).deleteOnExit();
							MessageModule.getInstance().getDataProvider().updateMessageAttachmentStatue(
							messageId,"downloadFault");
							// The status is read back from the entity, so receivers get
							// "downloadFault".
							sendFileMessageDownloadResultBroadcast(messageId, messageEntityFile.getMessageFileStatue());
							
							fileMessageDownloadMap.remove(messageId);
						}
					}
				}
			}
		}
	}
}
