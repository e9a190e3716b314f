/*
 * Shows a web page in a WebView opened with a "url" extra, swapping a marker token in that URL for
 * the logged-in user's encrypted phone number before loading it. initView wires the views, clients
 * and banner buttons, then calls loadUrl. onNewIntent repeats the load with a new URL. Leaving the
 * page, by the back key, the index button or the back button, goes through loadToIndexPage or
 * finishActivity, which open the main or login screen depending on login state. The download
 * listener is borrowed from the running main screen if there is one; otherwise this screen owns it
 * and kills its service in onDestroy.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.web.ProgressWebChromeClient;
import com.unicom.yiqiwo.network.WOWebViewClient;
import com.unicom.yiqiwo.network.WOWebViewDownLoadListener;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.widget.DownloadProgressDialog;

import java.net.URLEncoder;

/**
 * 活动web界面
 */
public class CommonWebViewActivity extends WOBaseActivity implements View.OnClickListener{

	private String TAG = CommonWebViewActivity.class.getSimpleName();
	
	private WebView webView;
	private ProgressBar bar;
	private RelativeLayout loadFailLayout;
	private RelativeLayout initLoadLayout;
	//同步用户中心链接
	private String originalUrl;
	
	private LinearLayout backPageBtn;
	private LinearLayout indexBtn;
	private LinearLayout reloadBtn;
	private LinearLayout shareBtn;
	
	private WOWebViewClient woWebViewClient;
	private ProgressWebChromeClient woWebChromeClient;
	/**
	 * Created only when no main screen existed at initView time; otherwise it stays null and the
	 * main screen's listener handles downloads.
	 */
	private WOWebViewDownLoadListener woWebViewDownLoadListener;
	private DownloadProgressDialog downloadProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview);
		//将窗口像素格式设置为半透明
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initView();
	}

	/**
	 * 加载webview地址方法，根据掌厅登录状况，拼接请求参数
	 */
	private void loadUrl(){
		try {
			// The marker is the DES-encrypted form of a fixed string. If the URL contains it, a
			// logged-in user of login type 1 or 5 gets it replaced with their URL-encoded
			// encrypted phone number, other logged-in types leave the URL unchanged, and a
			// logged-out user gets the marker removed.
			if(originalUrl.contains(EncodeAndDecodeUtil.encryptDES("17wo","DES_KEY_PLACEHOLDER".substring(0, 8)))){
				if(WOApplication.getInstance().getUser_2().isLogined()){//掌厅帐号
					if("1".equals(WOApplication.getInstance().getUser_2().getLoginType()) || "5".equals(WOApplication.getInstance().getUser_2().getLoginType())){
						String phoneNum = WOApplication.getInstance().getUser_2().getLoginId().trim();
						// A login id that is not a phone number is encrypted as an empty string
						// instead.
						if(!Util.isPhone(phoneNum)){//判断是否为手机号
							phoneNum = "";
						}
						originalUrl = originalUrl.replaceAll(EncodeAndDecodeUtil.encryptDES("17wo","DES_KEY_PLACEHOLDER".substring(0, 8)), URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(phoneNum,"ENCRYPT_KEY_PLACEHOLDER"), "UTF-8"));
					}
				}else{//无法登陆账号
					originalUrl = originalUrl.replaceAll(EncodeAndDecodeUtil.encryptDES("17wo","DES_KEY_PLACEHOLDER".substring(0, 8)), "");
				}
			}
		} catch (Exception e) {
			// Any exception here, including a null URL making contains throw, is only printed, so
			// loading goes on with whatever originalUrl holds.
			e.printStackTrace();
		}
		
		// The client is given the URL before loading so that getCurrentUrl equals originalUrl
		// while the entry page is shown; the back button relies on that match. A null or empty URL
		// falls back to the home page.
		if(originalUrl!= null && !"".equals(originalUrl)){
			woWebViewClient.setCurrentUrl(originalUrl);
			webView.loadUrl(originalUrl);
		}else{//如果跳转链接为空，加载首页
			woWebViewClient.setCurrentUrl(Util.getAPPClientUrl(getString(R.string.wo_page_url)));
			webView.loadUrl(Util.getAPPClientUrl(getString(R.string.wo_page_url)));
		}
	}
	
	private void initView(){
		loadFailLayout = (RelativeLayout)findViewById(R.id.main_load_fail);
		initLoadLayout = (RelativeLayout)findViewById(R.id.main_init_progress);
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Tapping the failure overlay hides it and reloads. The web view client receives the same
		// layout so it can show the overlay on errors.
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFailLayout.setVisibility(View.GONE);
				webView.reload();
			}
		});
		//加载进度条
		bar = (ProgressBar)findViewById(R.id.myProgressBar);
		//下载监听器
		if(WOMainActivity.getInstance() != null){//主界面存在时使用主界面的下载监听器
			webView.setDownloadListener(WOMainActivity.getInstance().getWebViewDownLoadListener());
		}else{//主界面不存在时自行创建下载监听器
			downloadProgressDialog = DownloadProgressDialog.createDialog(this);
			woWebViewDownLoadListener = new WOWebViewDownLoadListener(getApplicationContext(), 101,downloadProgressDialog);
			webView.setDownloadListener(woWebViewDownLoadListener);
		}
		// The client gets the progress bar and both overlays so it can drive them during loads. It
		// must exist before loadUrl runs, because loadUrl calls setCurrentUrl on it.
		woWebViewClient = new WOWebViewClient(this,webView,bar,loadFailLayout,initLoadLayout);
		webView.setWebViewClient(woWebViewClient);
		woWebChromeClient = new ProgressWebChromeClient(bar);
		webView.setWebChromeClient(woWebChromeClient);
		backPageBtn = (LinearLayout)findViewById(R.id.webview_banner_back);
		indexBtn = (LinearLayout)findViewById(R.id.webview_banner_index);
		reloadBtn = (LinearLayout)findViewById(R.id.webview_banner_reload);
		shareBtn = (LinearLayout)findViewById(R.id.webview_banner_share);
		backPageBtn.setOnClickListener(this);
		indexBtn.setOnClickListener(this);
		reloadBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		// The extra is read last so that every view and client above is ready when loadUrl runs.
		originalUrl = getIntent().getStringExtra("url");
		loadUrl();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this screen owns the download listener and a download is running, back is consumed
		// with a toast so that finishing does not stop the download. In every other case back goes
		// to the home or login screen through loadToIndexPage.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(WOMainActivity.getInstance() == null){
				if(woWebViewDownLoadListener != null && woWebViewDownLoadListener.getDownloadService() != null && woWebViewDownLoadListener.getDownloadService().isDownloading()){
					Toast.makeText(this, "正在下载中，关闭则退出下载，请稍等片刻", Toast.LENGTH_SHORT).show();
					return true;
				}else{
					loadToIndexPage();
				}
			}else{
				loadToIndexPage();
			}
		}
		return false;
	}
	
	private void finishActivity(){
		try {
			// freeMemory and gc are best effort; an exception is logged and finish still runs.
			webView.freeMemory();
			System.gc();
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		finish();
	}
	
	@Override
	protected void onDestroy() {
		Util.destroyWebView(webView);
		super.onDestroy();
		if(WOMainActivity.getInstance() == null){//当前未存在主界面时，活动销毁时关闭下载服务
			if(woWebViewDownLoadListener != null){
				woWebViewDownLoadListener.killService();
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()){
			case R.id.webview_banner_back:
				try {
					// On the entry page, where the current URL still equals originalUrl, back
					// leaves at once. Elsewhere it walks the web history first and leaves only
					// when there is none. Leaving opens login when logged out, or the main screen
					// when logged in and none is running.
					if(originalUrl == null || !originalUrl.equals(woWebViewClient.getCurrentUrl())){
						if(webView.canGoBack()){
							webView.goBack();
						}else{
							if(!WOApplication.getInstance().getUser_2().isLogined()){
								startActivity(new Intent(this,LoginActivity.class));
							}else{
								if(WOMainActivity.getInstance() == null){
									startActivity(new Intent(this,WOMainActivity.class));
								}
							}
							finishActivity();
						}
					}else{
						if(!WOApplication.getInstance().getUser_2().isLogined()){
							startActivity(new Intent(this,LoginActivity.class));
						}else{
							if(WOMainActivity.getInstance() == null){
								startActivity(new Intent(this,WOMainActivity.class));
							}
						}
						finishActivity();
					}
				} catch (Exception e) {
					CrashHandler.getInstance().saveCatchLog(TAG, e);
				}
				break;
			case R.id.webview_banner_index:
				loadToIndexPage();
				break;
			case R.id.webview_banner_reload:
				webView.reload();
				break;
			case R.id.webview_banner_share:
				// Shares the page currently shown, with the title the chrome client last reported.
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("url",woWebViewClient.getCurrentUrl());
				intent.putExtra("isUrl", true);
				intent.putExtra("title", woWebChromeClient.getPageTitle());
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
	}
	
	/**
	 * 设置跳转首页
	 */
	private void loadToIndexPage(){
		try {
			// Logged in: asks the index tab to refresh from the server unless the app info says to
			// show the card, then opens the main screen. Logged out: closes any running main
			// screen and opens login. This screen finishes in both cases.
			if(WOApplication.getInstance().getUser_2().isLogined()){
				if(FragmentTabOfIndex.getInstance() != null && !WOApplication.getInstance().getWoAppInfo().isShowCard()){
					FragmentTabOfIndex.getInstance().setRefreshFromRemote();
				}
				startActivity(new Intent(this,WOMainActivity.class));
			}else{
				if(WOMainActivity.getInstance() != null){
					WOMainActivity.getInstance().finishActivity();
				}
				startActivity(new Intent(this,LoginActivity.class));
			}
			finishActivity();
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
	}
	
	private boolean isMainActivityRun(){
		Intent intent = new Intent(); 
		// Checks that the main activity component resolves in this package, not that an instance
		// is running; resolveActivity returns null only for an unknown component.
		intent.setClassName(getPackageName(), WOMainActivity.class.getName()); 
		return getPackageManager().resolveActivity(intent, 0) != null;
	}
	/**
	 * 播放全屏视频
	 * @param url
	 */
	private void setTBSVideoPlayer(String url){
		boolean canUserTbsPlayer = TbsVideo.canUseTbsPlayer(this);
		// Shows a long toast instead when the TBS player cannot be used on this device.
		if(canUserTbsPlayer){
			TbsVideo.openVideo(this,url);
		}else{
			Toast.makeText(this, "X5内核无法正常加载，无法启动视频裸播", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initView reads the URL from getIntent(), which still returns the earlier intent, so if
		// it runs here the new URL then replaces that load.
		if(webView == null){
			initView();
		}
		originalUrl = intent.getStringExtra("url");
		loadUrl();
	}
}
