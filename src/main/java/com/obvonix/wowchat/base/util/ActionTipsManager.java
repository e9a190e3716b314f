/*
 * Process-wide helper that keeps one Context to send app-scoped broadcasts, register and
 * unregister receivers, and turn numeric call status and reason codes into tips. initInstance must
 * run first, or getInstance returns null. The Context from the first call is kept from then on.
 * Meeting codes map to resource names, while single-call codes are resolved into text.
 */
package com.obvonix.wowchat.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaPersonalActivity;

import org.a.b.b.ResourceUtil;

public class ActionTipsManager{

	public static final String IMSDK_REFRESH_UI = "imSdkrefresh_ui";
	
	private static ActionTipsManager ourInstance = null;
	private Context context;

    /**
     * Creates the singleton only on the first call. Later calls return that instance and ignore
     * their context argument.
     */
    public static ActionTipsManager initInstance(Context context) {
    	if(ourInstance==null){
    		ourInstance = new ActionTipsManager(context);
    	}
        return ourInstance;
    }
    
    private ActionTipsManager(Context context) {
        this.context = context;
    }
    
    /**
     * Setting the package limits delivery to receivers in this app. The caller's Intent is changed
     * in place.
     */
    public synchronized void sendBroadCast(Intent intent) {
    	intent.setPackage(context.getPackageName());
    	context.sendBroadcast(intent);
    }
    
    /**
     * A null receiver is ignored. Unregistering a receiver that is not registered makes Context
     * throw IllegalArgumentException.
     */
    public void unregisterBroadCastReceiver(BroadcastReceiver bcr) {
    	if (bcr != null) {
    		context.unregisterReceiver(bcr);
    	}
    }
    
    /**
     * Does nothing when either argument is null.
     */
    public void registerBroadCastReceiver(IntentFilter filter, BroadcastReceiver bcr) {
    	if (filter != null && bcr != null) {
    		context.registerReceiver(bcr, filter);
    	}
    }
    
    public static ActionTipsManager getInstance() {
        return ourInstance;
    }
    
	public enum CallType{
		ACCOUNT,
		PHONE,
		FREEPP,
	}
	
	public enum ImagePosition{
		left,
		top,
		right,
		bottom
	}
	
	/////////////////////
	/// handle meeting call status msg.
	/////////////////////
	
	/**
	 * 会议场景状态提示（返回资源名）
	 * 
	 * @param callStatus
	 * @param callStatusReason
	 * @return
	 */
	public String meetingCallStatueString(int callStatus, int callStatusReason) {
		// Returns a resource name, not display text. The result stays empty for any status or
		// reason not matched below.
		String statusTips = "";
		switch (callStatus) {
		// The empty case falls through, so status 1 and status 2 both give the answered name.
		case 1:
			;
		case 2:
			statusTips = "imsdk_answered";
			break;
		case 3:// close
			// Unlisted reasons such as 3, 7 or 8 leave the result empty. For example, status 3
			// with reason 4 gives the timeout name.
			switch (callStatusReason) {
			case 0:
				statusTips = "imsdk_callFinish";
				break;
			case 1:
				statusTips = "imsdk_hangupErrorOffLine";
				break;
			case 2:
				statusTips = "imsdk_hangupErrorBusy";
				break;
			case 4:
				statusTips = "imsdk_hangupErrorTimeOut";
				break;
			case 5:
				statusTips = "imsdk_hangupErrorDisAccount";
				break;
			case 6:
				statusTips = "imsdk_hangupErrorNetwork";
				break;
			case 9:
				statusTips = "imsdk_hangupErrorAccountDisallow";
				break;
			case 10:
				statusTips = "imsdk_hangupErrorConnectionError";
				break;

			case 11:
				statusTips = "imsdk_hangupErrorServerBusy";
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return statusTips;
	}
	
	/**
	 * 单呼状态提示
	 * 
	 * @param callStatus
	 * @param callStatusReason
	 * @return
	 */
	public String singleCallStatueString(int callStatus, int callStatusReason) {
		// Each branch resolves the name through ResourceUtil into text, and an unmatched status or
		// reason returns empty.
		String statusTips = "";
		switch (callStatus) {
		case 1:
			statusTips = ResourceUtil.getString(context, "imsdk_creatingCalling");
			break;
		case 2:
			// Chooses audio or video wording from the media activity's current call type.
			if (BaseMediaPersonalActivity.inAudioCall()) {
				statusTips = ResourceUtil.getString(context, "imsdk_audioConnecting");
			} else {
				statusTips = ResourceUtil.getString(context, "imsdk_videoConnecting");
			}
			break;
		case 3:
			/*
			 * callStatusReason为0时表示保持
			 */
			if (callStatusReason == 0) {
				statusTips = ResourceUtil.getString(context, "imsdk_holding");
			} else {
				statusTips = ResourceUtil.getString(context, "imsdk_audioConnecting");
			}
			break;
		case 4:
			// Reasons 2 and 3 both map to busy. Reasons 7, 8 or above 11 leave the tip empty.
			switch (callStatusReason) {
			case 0:
				statusTips = ResourceUtil.getString(context, "imsdk_callFinish");
				break;
			case 1:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorOffLine");
				break;
			case 2:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorBusy");
				break;
			case 3:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorBusy");
				break;
			case 4:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorTimeOut");
				break;
			case 5:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorDisAccount");
				break;
			case 6:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorNetwork");
				break;
			case 9:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorAccountDisallow");
				break;
			case 10:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorConnectionError");
				break;
			case 11:
				statusTips = ResourceUtil.getString(context, "imsdk_hangupErrorServerBusy");
				break;
			}
			break;
		default:
			break;
		}
		return statusTips;
	}
	
	/**
	 * 在text前面或者后面插入图片
	 * 
	 * @param context
	 * @param imgPath
	 * @param text
	 * @return
	 */
	public static Spanned insertImgAndText(Context context, String imgPath,
			String text) {
		return insertImgAndText(context, imgPath, text, ImagePosition.left);
	}
	
	/**
	 * 在text前面或者后面插入图片
	 * 
	 * @param context
	 * @param imgPath
	 * @param text
	 * @param position
	 * @return
	 */
	public static Spanned insertImgAndText(final Context context, String imgPath,
			String text, ImagePosition position) {
		String content = "";
		// Turns null text into empty text so the literal word null never enters the markup.
		if (TextUtils.isEmpty(text)) {
			text = "";
		}

		 // Both values go into the HTML unescaped, so any markup in the text is rendered too. Left
		 // and right use two spaces as a gap, while top and bottom use a line break.
		 switch (position) {
			 case left:
				  content = "<img src=\"" + imgPath + "\"/>  " + text;
				   break;
			 case top:
				  content = "<img src=\"" + imgPath + "\"/><br>" + text;
				  break;
			 case right:
				  content = text + "  " + "<img src=\"" + imgPath + "\"/>";
				  break;
			 case bottom:
				  content = text + "<br>" + "<img src=\"" + imgPath +"\"/>";
				  break;
		 }

		// Html calls the getter for each img tag and passes its src value unchanged to
		// ResourceUtil.getDrawable. No tag handler is given.
		return Html.fromHtml(content, new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {

				Drawable drawable = ResourceUtil.getDrawable(context, source);
				// The drawable needs bounds, or it has an empty size and draws nothing. Using the
				// intrinsic size keeps its natural dimensions.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		}, null);
	}
}
