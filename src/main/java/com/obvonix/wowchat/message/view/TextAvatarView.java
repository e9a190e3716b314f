/*
 * Shows a circular contact avatar, or a coloured badge with initials when no usable image exists.
 * loadAvatarSession chooses by mode: a contact session goes through loadAvatar, and a group
 * session draws a fixed "G" badge. loadAvatar sets logoId and then either shows the current user's
 * own avatar directly or fetches the contact's info in a background task. After that fetch,
 * showAvatar loads the image and initImage passes the bitmap to the main-looper handler. The
 * handler and showMyInfo's listener use the same rule: a null bitmap or the default avatar URL
 * switches to the initials badge, coloured by logoId.
 */
package com.obvonix.wowchat.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.message.MessageModule;

import java.util.List;

import org.a.a.a.c.BaseTask;
import org.a.b.a.ImageLoaderHolder;
import org.a.b.b.LogUtil;

public class TextAvatarView extends FrameLayout {

	/**
	 * Static, so every instance shares one loader; avatarSize is read once, when the class is
	 * loaded, and is the target side length in matrixImage.
	 */
	private static ImageLoader imageLoader = ImageLoaderHolder.getImageLoader();

	private static final int avatarSize = MessageModule.getInstance()
			.getConfigProvider().getMessageCommonConfig().avatarSize;

	public TextAvatarView(Context context) {
		this(context, null);
	}

	public TextAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidget();
	}

	/**
	 * State shared by the load methods and the handler: logoId picks the badge background and text
	 * colour, headName (set only in mode 0) overrides the contact name for the initials, avatarUrl
	 * is checked against the default URL, and freePpContactInfo is filled in by the background
	 * task.
	 */
	int logoId;
	String headName;
	String avatarUrl;
	FreePpContactInfo freePpContactInfo;
	private void initWidget() {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_text_avatar, this, true);

		// These lookups work only after inflate has attached the layout to this view.
		avatarImage = (CircleImageView) findViewById(R.id.avatarImage);
		nameText = (TextView) findViewById(R.id.nameText);
		avatarUrl = null;
	}



	/**
	 * Bound to the main looper, so the view changes below run on the UI thread whichever thread
	 * sent the message; msg.obj carries the bitmap, or null for the badge.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap)msg.obj ;
			// The default avatar URL counts as no image, so the initials badge replaces the
			// generic picture.
			if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.equals(IMSDKModule.DEFAULT_AVATAR_URL)){
				 bitmap = null ;
			}
			if (bitmap == null) {
				LogUtil.d("mode handler = show name = " + freePpContactInfo.getContactName());
				nameText.setVisibility(View.VISIBLE);
				avatarImage.setVisibility(View.GONE);
				nameText.setBackgroundResource(GroupLogoUtil.getInstance().getLogoBgByLogoId(logoId));
				// Initials come from headName when it was given, otherwise from the contact's
				// name.
				if(TextUtils.isEmpty(headName)){
					nameText.setText(GroupLogoUtil.getInstance().getHeadName(freePpContactInfo.getContactName()));
				} else {
					nameText.setText(GroupLogoUtil.getInstance().getHeadName(headName));
				}
				nameText.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
			} else {
				LogUtil.d("mode handler = setImageBitmap") ;
				nameText.setVisibility(View.GONE);
				avatarImage.setVisibility(View.VISIBLE);
				avatarImage.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * Mode 0 is a one-to-one session whose sessionId is the contact id; mode 1 is a group; any
	 * other mode only logs and leaves the view as it is.
	 */
	public void loadAvatarSession(String sessionId, int mode, String displayName){
		LogUtil.d("mode = " + mode);
		switch (mode) {
		case 0:
			nameText.setTextSize(12);
			headName =displayName ; 
			// The empty groupId makes loadAvatar look up logoId by contact id, here the sessionId.
			loadAvatar("", sessionId);
			break;
		case 1:
			LogUtil.d("mode handler group " + displayName);
			logoId = MessageModule.getInstance().getMessageModuleNeed().getSessionLogoIdByGroupId(sessionId);
			nameText.setVisibility(View.VISIBLE);
			nameText.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
			nameText.setBackgroundResource(GroupLogoUtil.getInstance().getLogoBgByLogoId(logoId));
			// Groups always show the letter "G", at 18 and fake-bold, instead of a loaded image.
			nameText.setText("G");
			nameText.setTextSize(18);
			nameText.getPaint().setFakeBoldText(true);
			break;
		default:
			LogUtil.d(" unknown user ");
			break;
		}
	}

	/**
	 * contactFreeppId must not be null, because equals is called on it; a non-empty groupId makes
	 * the badge colours follow the group rather than the contact.
	 */
	public void loadAvatar(String groupId, String contactFreeppId) {
		LogUtil.d("text avatar groupid = " + groupId  + ", freepp id = " + contactFreeppId) ; 
		if (TextUtils.isEmpty(groupId)) {
			logoId = MessageModule.getInstance().getMessageModuleNeed().getSessionLogoIdByFreeppId(contactFreeppId);
		} else {
			logoId = MessageModule.getInstance().getMessageModuleNeed().getSessionLogoIdByGroupId(groupId);
		}
		final FreePpContactInfo currenFreeInfo = AppCommonUtil.UserInformation
				.getCurrentUserFreeInfo();
		String currentFreeppid = AppCommonUtil.UserInformation.getUserInfo()
				.getFreeppId();
		LogUtil.d("text avatar currentFreeppid = " +currentFreeppid) ; 
		// Your own avatar is loaded straight from the cached current-user info, without the
		// background task.
		if (contactFreeppId.equals(currentFreeppid)) {
			LogUtil.d("mode handler = show my info ");
			showMyInfo(currenFreeInfo);
		} else {
			reloadUserInfo(contactFreeppId);
		}
	}

	private void reloadUserInfo(final String contactFreeppId) {
		BaseTask task = new BaseTask() {
			// Written from inside the listener and read by the return below, so contact info
			// reaches the success handler only if success ran before onExecute returned.
			Object result;
			@Override
			protected Object onExecute() throws Exception {
				if (AppCommonUtil.UserInformation
						.isCurrentUserFreePpId(contactFreeppId)) {
					FreePpContactInfo freeInfo = AppCommonUtil.UserInformation
							.getCurrentUserFreeInfo();
					result = freeInfo ; 
				} else {
					MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(new ResultListener() {
						
						@Override
						public void success(Object obj)
						{
							List<?> freeInfos = (List<?>) obj ;
							// Only the first entry of the returned list is used.
							Object info = freeInfos.get(0) ; 
							result = info ; 
						}
						
						@Override
						public void fault(Exception e)
						{
							
						}
					}, contactFreeppId);
				}
				return result ;
			}
		};
		task.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
			@Override
			public void onSuccess(BaseTask ag, Object result) {
				// A null result leaves the view as it was.
				if (result != null) {
					freePpContactInfo = (FreePpContactInfo)result;
					showAvatar();
				}
			}
		});
		task.setOnFaultHandler(new BaseTask.OnFaultHandler() {
			@Override
			public void onFault(BaseTask ag, Exception e) {
			}
		});
		task.asyncExecute();
	}

	final void showAvatar() {
		if (freePpContactInfo == null) {
			LogUtil.d("freePpContact info is null");
		}
		// An empty path leaves avatarUrl at its previous value.
		if (!TextUtils.isEmpty(freePpContactInfo.getContactAvatarPath())){
			avatarUrl = freePpContactInfo.getContactAvatarPath().trim() ;
		}
		imageLoader.displayImage(freePpContactInfo.getContactAvatarPath(),
				avatarImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason error) {
						LogUtil.e("loading image " + arg0 + " error",
								error.getCause());
						// A failed load sends null through the handler, which shows the initials
						// badge.
						initImage(null);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						initImage(bitmap);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

				});
	}
	/**
	 * The thread only posts the message; all drawing happens in handleMessage on the main looper.
	 */
	final void initImage(final Bitmap bitmap) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
			 	msg.obj =(bitmap != null) ? bitmap : null ; 
				handler.sendMessage(msg);
			}
		}.start();
	}

	CircleImageView avatarImage;
	TextView nameText;

	/**
	 * Scales to an avatarSize square without keeping the aspect ratio; e.g. 200x100 with
	 * avatarSize 80 gives factors 0.4 and 0.8 and an 80x80 result.
	 */
	protected Bitmap matrixImage(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 设置想要的大小
		int newWidth = avatarSize;
		int newHeight = avatarSize;

		// 计算缩放比例
		float widthMat = ((float) newWidth) / width;
		float heightMat = ((float) newHeight) / height;

		// Row-major 3x3 matrix: scaleX, skewX, transX / skewY, scaleY, transY / perspective row,
		// so only scaling applies.
		float[] floats = { widthMat, 0, 0, 0, heightMat, 0, 0, 0, 1 };

		// 取得想要缩放的matrix参数
		final Matrix matrix = new Matrix();
		matrix.setValues(floats);

		// 得到新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Unlike showAvatar, this path updates the views directly in the loader callbacks and uses the
	 * contact name for the initials, never headName.
	 */
	private void showMyInfo(final FreePpContactInfo FreePpContactInfo) {
		LogUtil.d("avatar path = " + FreePpContactInfo.getContactAvatarPath()) ;
		// Kept in a final local so the listener can compare it with the default avatar URL.
		final String avatarPath = FreePpContactInfo.getContactAvatarPath();
		// The third argument is a default circle head built from logoId as a string.
		imageLoader.displayImage(FreePpContactInfo.getContactAvatarPath(),
				avatarImage,
				AppCommonUtil.BitmapUtil
						.getDefaultCircleHead(String.valueOf(logoId)),
				new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason error) {
						LogUtil.e("loading image " + arg0 + " error",
								error.getCause());
						nameText.setVisibility(View.VISIBLE);
						avatarImage.setVisibility(View.GONE);
						nameText.setBackgroundResource(GroupLogoUtil.getInstance().getLogoBgByLogoId(logoId));
						nameText.setText(GroupLogoUtil.getInstance().getHeadName(FreePpContactInfo.getContactName()));
						nameText.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						// Same rule as the handler: the default avatar URL is treated as no
						// bitmap, so the initials badge appears.
						if (!TextUtils.isEmpty(avatarPath) && avatarPath.equals(IMSDKModule.DEFAULT_AVATAR_URL)){
							bitmap = null ;
						}
						if (bitmap != null) {
							nameText.setVisibility(View.GONE);
							avatarImage.setVisibility(View.VISIBLE);
							avatarImage.setImageBitmap(bitmap);
						} else {
							nameText.setVisibility(View.VISIBLE);
							avatarImage.setVisibility(View.GONE);
							nameText.setBackgroundResource(GroupLogoUtil.getInstance().getLogoBgByLogoId(logoId));
							nameText.setText(GroupLogoUtil.getInstance().getHeadName(FreePpContactInfo.getContactName()));
							nameText.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

				});
	}
}
