/*
 * Opens a social share board as soon as the screen gets focus and closes itself once sharing ends
 * or the user leaves. onCreate reads the share data from the launching Intent and registers the
 * share platforms. The first window-focus change builds the text, link and image for each platform
 * and opens the board. isPopuped keeps the board from opening twice and makes onResume close the
 * screen. For special shares, a successful post calls FlowProgramActivity once per started share,
 * guarded by isInvokeInterface.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.utils.CrashHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 分享界面，启动后直接弹出分享框
 */
public class ShareActivity extends WOBaseActivity implements
		Thread.UncaughtExceptionHandler {
	private final String TAG = ShareActivity.class.getSimpleName();
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Link text used only when isUrl is true; it becomes the shared content in that case.
	 */
	private String mTitle;
	/**
	 * Either a query-style string holding title, url, content and pic pairs, or the plain link
	 * when isUrl is true.
	 */
	private String url = "";

	/**
	 * 分享框是否已经弹出
	 */
	private boolean isPopuped = false;



	/**
	 * 是否已经调用了接口
	 */
	private boolean isInvokeInterface = false;

	/**
	 * 是否是特殊分享 true:是
	 */
	private boolean isSpecialShare = false;
	/**
	 * 是否是签到分享
	 */
	private boolean isSignShare = false;

	/**
	 * When true, url is shared as it is instead of being parsed for key=value pairs.
	 */
	private boolean isUrl = false;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatas();
		configPlatforms();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		Intent intent = getIntent();
		isSpecialShare = intent.getBooleanExtra("isSpecialShare", false);
		isSignShare = intent.getBooleanExtra("isSignShare", false);
		// Special shares use fixed text, so url and title are not read for them.
		if (!isSpecialShare) {
			if (intent.hasExtra("url")) {
				url = intent.getStringExtra("url");
			} else {
				// Without a "url" extra the Intent data string is kept, but finish() is requested,
				// so the board is not expected to be used.
				url = intent.getDataString();
				finish();
			}
			if (intent.hasExtra("isUrl")) {
				isUrl = intent.getBooleanExtra("isUrl", false);
			}
			if (intent.hasExtra("title")) {
				mTitle = intent.getStringExtra("title");
			} else {
				mTitle = "";
			}
		}
	}

	/**
	 * 配置各个平台
	 */
	private void configPlatforms() {

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		addWXPlatform();
		addQQQZonePlatform();
		// Runs after the handlers are added, so the board drops the QQ and Tencent entries that
		// remain in the config.
		mController.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT);
	}

	/**
	 * @功能描述 : 添加QQ和QQZone
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
				appKey);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appID = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID,
				appSecret);
		wxHandler.addToSocialSDK();

		//微信分享朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			/** SSO授权回调 */
			UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {

				ssoHandler.authorizeCallBack(requestCode, resultCode, data);

			}
		}catch (Exception e){
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the board has been opened, coming back to this screen (for example from a share
		// app) ends it.
		if (isPopuped) {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Called on every focus change; the isPopuped check inside initShareContent means the
		// board opens only on the first call.
		initShareContent();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 初始化分享的内容
	 */
	private void initShareContent() {
		try {
			if (!isPopuped) {
				String title = "";
				String webUrl = "";
				String content = "";
				String pic = "";
				// isUrl takes priority: with it set, the special-share fixed text is skipped as
				// well.
				if (!isUrl) {
					if (isSpecialShare) {
						if (isSignShare) {
							content="一起沃客户端签到抢流量啦！现在签到不仅可以得流量，还可以抽苹果6s，速来！";
						} else {
							content = "精准查流量、免流量下应用玩游戏看新闻，免费兑换流量、随心换肤、卡片首页";
						}
						title = "一起沃客户端 签到送流量,抽苹果6s！";
						webUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.unicom.yiqiwo&g_f=991653";
						pic = "http://pp.myapp.com/ma_icon/0/icon_12126055_1446692796/96";
					}else {
						String[] params = url.split("&");
						params[0] = params[0].split("//")[1];
						for (String string : params) {
							// Only s[1] is kept, so a value holding an unencoded "=" is cut at
							// that sign; keys without a value are skipped by the length checks.
							String[] s = string.split("=");
							try {
								if (s[0].equals("title") && 1 < s.length) {
									title = URLDecoder.decode(s[1], "UTF-8");
								}
								if (s[0].equals("url") && 1 < s.length) {
									webUrl = URLDecoder.decode(s[1], "UTF-8");
								}
								if (s[0].equals("content") && 1 < s.length) {
									content = URLDecoder.decode(s[1], "UTF-8");
								}
								if (s[0].equals("pic") && 1 < s.length) {
									pic = URLDecoder.decode(s[1], "UTF-8");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					title = "一起沃";
					webUrl = url;
					content = mTitle;
					pic = "";
				}


				mController.setShareContent(content);

				UMImage umImage;
				// Special shares use the bundled icon; other shares load pic, which stays empty if
				// no pic pair was given.
				if (isSpecialShare){
					umImage=new UMImage(this, R.drawable.icon_share);
				}else{
					umImage=new UMImage(this, pic);
				}

				//微信分享
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(content);
				weixinContent.setTitle(title);
				weixinContent.setTargetUrl(webUrl);
				weixinContent.setShareMedia(umImage);
				mController.setShareMedia(weixinContent);

				// 设置朋友圈分享的内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(content);
				circleMedia.setTitle(title);
				circleMedia.setShareMedia(umImage);

				circleMedia.setTargetUrl(webUrl);
				mController.setShareMedia(circleMedia);

				//新浪微博
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				SinaShareContent sinaContent = new SinaShareContent();
				sinaContent.setShareContent(content);
				sinaContent.setShareImage(umImage);
				sinaContent.setTitle(title);
				sinaContent.setTargetUrl(webUrl);
				mController.setShareMedia(sinaContent);

				//qqzone分享
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(content);
				qzone.setTargetUrl(webUrl);
				qzone.setTitle(title);
				qzone.setShareMedia(umImage);
				mController.setShareMedia(qzone);
				mController.openShare(this, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						if (isSpecialShare){
							// Resets the guard at each new share so one successful post can
							// trigger the flow call again.
							isInvokeInterface=false;
						}
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// 200 is the success code; other codes clear the guard, and every result
						// closes the screen.
						if (eCode == 200) {
							//分享成功
							if (isSpecialShare&&!isInvokeInterface) {
								try {
									FlowProgramActivity
											.getInstance()
											.setFlowToRemote(30);
								} catch (Exception e) {
									e.printStackTrace();
								}
								isInvokeInterface=true;

							}
						} else {
							isInvokeInterface = false;
						}
						finish();

					}

				});
				// Set after openShare so later focus changes do not rebuild the content or open
				// the board again.
				isPopuped = true;
			}
		}catch (Exception e){
			CrashHandler.getInstance().saveCatchLog(TAG,e);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the throwable as its string form, then tries to show a failure toast.
		CrashHandler.getInstance().saveCatchLog(TAG, ex + "");
		try {
			Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the screen when a key arrives while the board is showing; the key is still passed
		// on to super.
		if (mController.isOpenShareBoard()) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 触摸计数器，第一次触摸时关闭界面 */
	private int touchCount = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first touch calls finish(); the counter stops later events from calling it
		// again.
		if (touchCount == 0) {
			finish();
		}
		touchCount++;
		return super.onTouchEvent(event);
	}

}
