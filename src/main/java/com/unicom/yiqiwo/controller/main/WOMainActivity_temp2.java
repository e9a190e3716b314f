/*
 * Hosts the main screen with five bottom tabs, each backed by one fragment in an array whose index
 * is the tab number: 0 flow, 1 life, 2 index, 3 message, 4 personal info. onCreate binds views,
 * builds the fragments and shows the index tab, preloads and prunes ad images, reports the start
 * of use and sets up a shared download listener, then posts a delayed check. Tab clicks report the
 * page to the server, swap fragments and recolor the bar. onDestroy reports use end and index card
 * info and releases the listener. A static instance field lets other classes reach the live
 * activity.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.g.a.b.d_2;
import com.umeng.update.UmengUpdateAgent;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOApplication;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.unicom.yiqiwo.model.db.model.AdsImage;
import com.unicom.yiqiwo.network.DownloadListener;
import com.unicom.yiqiwo.network.HttpHelper;
import com.unicom.yiqiwo.utils.AppUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.widget.LoadingDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主页，底部五个导航：Flow，Life，Index，WowChat，PersonInfo
 * 
 */
public class WOMainActivity_temp2 extends WOBaseFragmentActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older instance being destroyed does not wipe a newer one.
	 */
	private static WOMainActivity_temp2 instance = null;

	/**
	 * 五个导航tab: 流量，生活，首页，消息，用户信息
	 */
	private LinearLayout[] tabLayouts;
	private TextView[] tabTexts;

	public FragmentTabOfFlow fragmentTabOfFlow;
	public FragmentTabOfIndex fragmentTabOfIndex;
	private FragmentTabOfWowChatLogin chatLoginFragment;
	private FragmentTabOfPersonInfo fragmentTabOfPersonInfo;

	FragmentTabOfLife fragmentTabOfLife;
	private Fragment[] fragments;
	private ImageView indexIcon;
	
	private final String TAG = "WOMainActivity_temp2";
	
	private View cancelLayout;
	
	private int currentTab = 0;
	/**
	 * Starts at 2 because the index fragment is the one shown at start, so the first click to
	 * another tab leaves it.
	 */
	private int lastTab = 2;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_main);
		instance = this;
		
		// check update
		UmengUpdateAgent.update(this);

		bindViews();
		initDefaults();
		preloadAdImages();
		cleanOldAds();
		countPlayStart();
		getWebViewDownLoadListener();
		// The DelayedCheckHandler receives MSG_DELAYED_CHECK one second after this.
		handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, 1000);
	}

	public static WOMainActivity_temp2 getInstance() {
		return instance;
	}

	public void setMessageFragmentToLoginPage() {
		
	}

	public void setMessageFragmentToChatPage() {
		
	}

	/**
	 * 绑定控件：初始化整个主页面中的流量，消息，用户，导航的UI，监听器
	 */
	private void bindViews() {
		tabLayouts = new LinearLayout[5];
		tabLayouts[0] = (LinearLayout) findViewById(R.id.tab_flow_layout);
		tabLayouts[1] = (LinearLayout) findViewById(R.id.tab_life_layout);
		tabLayouts[2] = (LinearLayout) findViewById(R.id.tab_index_layout);
		tabLayouts[3] = (LinearLayout) findViewById(R.id.tab_message_layout);
		tabLayouts[4] = (LinearLayout) findViewById(R.id.tab_person_info_layout);

		tabTexts = new TextView[5];
		tabTexts[0] = (TextView) findViewById(R.id.flow_tv);
		tabTexts[1] = (TextView) findViewById(R.id.life_tv);
		tabTexts[2] = (TextView) findViewById(R.id.index_tv);
		tabTexts[3] = (TextView) findViewById(R.id.message_tv);
		tabTexts[4] = (TextView) findViewById(R.id.person_tv);

		tabLayouts[2].setSelected(true); //设置初始状态是首页被选中

		indexIcon = (ImageView) findViewById(R.id.index_icon_iv); //设置首页中间图标显示
		cancelLayout = findViewById(R.id.index_top_hiden_manage_cancel_layout); //首页点击卡片后显示的标签
		// The cancel layout sits at 60% of screen height plus a converted 40dp offset below the
		// top.
		topOffsetPx = DensityUtils.dp2px(this, 40.0F);//显示标签偏移的量
		// Multiplying before dividing keeps integer precision; e.g. 1920 * 6 / 10 = 1152.
		int offSet = ScreenUtils.getScreenHeight((Context) this) * 6 / 10;//标签位于屏幕的60%的地方
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelLayout.getLayoutParams();//设置了标签的坐标
		params.setMargins(0, offSet + topOffsetPx, 0, 0);
		cancelLayout.setLayoutParams(params);
		cancelLayout.setOnClickListener(new CancelLayoutClickListener(this));
	}
	private int topOffsetPx;

	private void initDefaults() {
		fragmentTabOfFlow = new FragmentTabOfFlow();
		fragmentTabOfLife = new FragmentTabOfLife();
		fragmentTabOfIndex = new FragmentTabOfIndex();
		chatLoginFragment = new FragmentTabOfWowChatLogin();
		fragmentTabOfPersonInfo = new FragmentTabOfPersonInfo();
		// 与onTabClicked中的tab序号一致：0流量，1生活，2首页，3消息，4用户信息；初始显示首页
		fragments = new Fragment[] { fragmentTabOfFlow, fragmentTabOfLife, fragmentTabOfIndex, chatLoginFragment, fragmentTabOfPersonInfo };
		// Only the index fragment is added at start; the others are added on their first click in
		// onTabClicked.
		getSupportFragmentManager().a().a(R.id.content_layout, fragmentTabOfIndex).i();
	}

	public void onTabClicked(View v) {
		
		switch (v.getId()) {
		case R.id.tab_flow_layout:
			this.currentTab = 0; //流量界面
			// The report is sent on every click, including a click on the tab already shown.
			woCountSkipInfo("2"); //向服务器传页面跳转信息
			break;

		case R.id.tab_life_layout:
			woCountSkipInfo("3");
			this.currentTab = 1;
			break;

		case R.id.tab_index_layout:
			this.currentTab = 2;
			woCountSkipInfo("1");
			rotateView(indexIcon, 0, 360); // 首页旋转动画
			break;

		case R.id.tab_message_layout:
			this.currentTab = 3;
			woCountSkipInfo("4");
			break;

		case R.id.tab_person_info_layout:
			this.currentTab = 4;
			woCountSkipInfo("5");
			break;
		}
		WOApplication.getInstance().getWoAppInfo().setTabIndex(0);
		
		// Clicking the tab already shown skips the swap. Otherwise a fragment is added to the
		// content area only the first time, per its isAdded check, so each keeps its instance
		// across later switches.
		if (lastTab != currentTab) { //点击屏幕底栏,fragment切换
			FragmentTransaction transaction = getSupportFragmentManager().a();
			transaction.b(fragments[lastTab]);
			if (!fragments[currentTab].isAdded()) {
				transaction.a(R.id.content_layout, fragments[currentTab]);
			}
			transaction.c(fragments[currentTab]).i();
		}

		// lastTab is updated only after the colors and selection flags have used it.
		updateTabColors(lastTab, currentTab); //更新屏幕底栏被点击位置的背景色,和之前点击位置背景色
		tabLayouts[lastTab].setSelected(false);
		tabLayouts[currentTab].setSelected(true);
		lastTab = currentTab;
	}

	/**
	 * 更新tab字体的颜色
	 * @param lastTab 上次点击的位置设为默认
	 * @param currentTab 当前点击的位置设为选中
	 */
	private void updateTabColors(int lastTab, int currentTab) {
		tabTexts[lastTab].setTextColor(getResources().getColor(
				R.color.fragment_tab_text_unselected));
		tabTexts[currentTab].setTextColor(getResources().getColor(
				R.color.fragment_tab_text_selected));
	}

	@Override
	protected void onDestroy() {
		//向服务器报告玩耍时间
		WOApplication.getInstance().stopTimer();
		// Reports end of use and index card info before the listener is released. The listener is
		// static, so it is nulled only while this is still the registered instance.
		countPlayEnd();
		countIndexCard();
		woWebViewDownLoadListener.cancel();
		if (instance == this) {
			woWebViewDownLoadListener = null;
			instance = null;
		}
		super.onDestroy();
	}
	
	private void preloadAdImages() {
		// On Wi-Fi only the first ad of each list is preloaded; on a mobile network every ad in
		// both lists is. Any other network state preloads nothing.
		if (AppUtils.isWifi(this)) {
			if (WOApplication.adsList.size() > 0) {
				ImageUtils.preloadImage(WOApplication.adsList.get(0).get("imgUrl"));
			}
			if (WOApplication.futureAdsList.size() > 0) {
				ImageUtils.preloadImage(WOApplication.futureAdsList.get(0).get("imgUrl"));
			}
		} else if (AppUtils.isMobileNetwork(this)) {
			for (int i = 0; i < WOApplication.adsList.size(); i++) {
				ImageUtils.preloadImage(WOApplication.adsList.get(i).get("imgUrl"));
			}
			for (int j = 0; j < WOApplication.futureAdsList.size(); j++) {
				ImageUtils.preloadImage(WOApplication.futureAdsList.get(j).get("imgUrl"));
			}
		}
	}
	

	/**
	 * 清除旧的广告数据
	 */
	private void cleanOldAds() {
		// The saved record of the first current ad gives the reference time. Every record more
		// than 7,200,000 ms older is deleted, e.g. a reference of 10,000,000 deletes records
		// before 2,800,000; URLs that ImageUtils reports cached are passed to d_2 first. Any
		// exception is printed and startup continues.
		try {
			if (WOApplication.adsList.size() > 0) {
				List<AdsImage> ads = DataSupport.where("imgUrl = ?", WOApplication.adsList.get(0).get("imgUrl")).find(AdsImage.class);
				if (ads.size() > 0) {
					AdsImage latestAd = ads.get(0);
					List<AdsImage> oldAds = DataSupport.where("time < ?",
						"" + (latestAd.getTime() - 7200000L)).find(AdsImage.class);
					AdsImage oldAd = null;
					for (int i = 0; i < oldAds.size(); i++) {
						oldAd = oldAds.get(i);
						if (ImageUtils.isImageCached(oldAd.getImgUrl())) {
							d_2.a().f().b(oldAd.getImgUrl());
						}
					}	
					DataSupport.deleteAll(AdsImage.class, "time < ?",
							"" + (latestAd.getTime() - 7200000L));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private LoadingDialog downloadProgress;
	/**
	 * Static so other classes can reach the single listener; getWebViewDownLoadListener creates it
	 * lazily together with its loading dialog.
	 */
	public static DownloadListener woWebViewDownLoadListener;
	/**
	 * 获取下载监听器，尚未创建时先创建
	 */
	public DownloadListener getWebViewDownLoadListener() {
		if (woWebViewDownLoadListener == null) {
			downloadProgress = LoadingDialog.create(this);
			woWebViewDownLoadListener = new DownloadListener(
					getApplicationContext(), 100,downloadProgress);
		}
		return woWebViewDownLoadListener;
	}
	// 下载是否按下了返回按钮
	private boolean downloadBackPressed = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During an active download the first back press warns and the second finishes. Otherwise
		// two presses within 1000 ms are needed: presses at t and t+800 ms finish, at t and t+1500
		// ms the second only shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回键，退出程序
			if (woWebViewDownLoadListener.getDownloadTask() != null
					&& woWebViewDownLoadListener.getDownloadTask().isDownloading()) {
				if(!downloadBackPressed){
					Toast.makeText(this,"正在下载app, 再按一次退出，将停止下载！", Toast.LENGTH_SHORT).show();
					downloadBackPressed = true;
					return true;
				} else{
					finish();
					return true;
				}
			}
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackTime > 1000) {
				Toast.makeText(this, getString(R.string.two_times_back_finish),
						Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
				return true;
			} else {
				finish();
			}
		}
		return false;
	}
	
	/**
	 * 启动时上传请求
	 */
	private void countPlayStart() {
		String url = getString(R.string.count_play_start_time_url);
		HttpHelper.get(url, new PlayStartResponseHandler(this));
	}

	/**
	 * 旋转view
	 * 
	 * @param from 开始角度
	 * @param to 结束角度
	 */
	private void rotateView(View v, float from, float to) {
		// Rotates around its own center over 1000 ms, then once more in reverse, so the icon ends
		// at its start angle; fill-after holds the last frame.
		RotateAnimation ra = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setFillAfter(true); // 动画结束后保持最终状态
		ra.setDuration(1000);
		ra.setRepeatMode(RotateAnimation.REVERSE);
		ra.setRepeatCount(1);
		v.startAnimation(ra);
	}
	
	String startTime;
	/**
	 * 上传玩耍时间
	 */
	private void countPlayEnd() {
		String url = getString(R.string.count_play_end_time_url);
		// Nothing is sent while startTime is null or empty.
		if (startTime == null || "".equals(startTime)) {
			return;
		}
		com.e.a.a.am param = new com.e.a.a.am();
		param.b("userid", WOApplication.getInstance().getUserInfo().getUserId());
		param.b("phonenumber", WOApplication.getInstance().getUserInfo()
				.getPhoneNumber());
		param.b("starttime", startTime);
		param.b("usertype", WOApplication.getInstance().getUserInfo().getUserType());
		param.b("versionid", AppUtils.getVersionName(WOMainActivity_temp2.this));
		param.b("key",WOApplication.getInstance().getWoAppInfo().getKey());
		HttpHelper.post(url, param, new PlayEndResponseHandler(this));
	}
	
	/**
	 * 上报首页卡片信息
	 */
	private void countIndexCard() {
		com.e.a.a.am param = new com.e.a.a.am();
		param.b("userid", WOApplication.getInstance().getUserInfo().getUserId());
		param.b("phonenumber", WOApplication.getInstance().getUserInfo()
				.getPhoneNumber());
		// cardtype is added only when the index fragment exists; the other fields are always sent.
		if (fragmentTabOfIndex != null) {
			param.b("cardtype", fragmentTabOfIndex.getCardType());	
		}
		param.b("versionid", AppUtils.getVersionName(WOMainActivity_temp2.this));
		param.b("key",WOApplication.getInstance().getWoAppInfo().getKey());
		String url = getString(R.string.count_index_card_url);
		HttpHelper.post(url, param, new IndexCardResponseHandler(this));
	}
	
	private final int MSG_DELAYED_CHECK = 1;

	/**
	 * Built during field initialisation, before onCreate runs, so it exists when onCreate posts
	 * the delayed message.
	 */
	private Handler handler = new DelayedCheckHandler(this);

	public void finishActivity() {
		finish();
	}
	
	/**
	 *	向服务器报告跳转的界面 
	 */
	public synchronized void woCountSkipInfo(String skipWhere) {
		String url = getString(R.string.count_skip_page_url);
		com.e.a.a.am param = new com.e.a.a.am();
		param.b("userid", WOApplication.getInstance().getUserInfo().getUserId());
		param.b("pagetype", skipWhere);
		param.b("phonenumber", WOApplication.getInstance().getUserInfo()
				.getPhoneNumber());
		param.b("versionid", AppUtils.getVersionName(WOMainActivity_temp2.this));
		param.b("key",WOApplication.getInstance().getWoAppInfo().getKey());
		HttpHelper.post(url, param, new SkipPageResponseHandler(this));
	}
	
	
	/**
	 * 显示撤销button
	 */
	public void showCancelLayout() {
		// INVISIBLE keeps the position set in bindViews reserved, so showing it again does not
		// shift the layout.
		cancelLayout.setVisibility(View.VISIBLE);
		cancelLayout.setClickable(true);
	}
	
	/**
	 * 隐藏撤销button
	 */
	public void hideCancelLayout() {
		cancelLayout.setVisibility(View.INVISIBLE);
		cancelLayout.setClickable(false);
	}
}
