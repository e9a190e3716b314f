/*
 * Hosts the five-tab home screen, where tab views swap fragments kept in a fixed array inside one
 * container by hiding and showing them instead of replacing them, and each tab click is also
 * posted to a statistics endpoint. onCreate preloads ad images, posts login and install-update
 * reports, calls the application's woCountStartTime and builds the static web-view download
 * listener, and onDestroy later calls stopTimer, woCountEndTime and the listener's killService.
 * getInstance returns the live activity between onCreate and onDestroy and null outside that span.
 * The back key needs a second press before leaving, with a different prompt while a download is
 * running.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvotia.appstore.AppStoreWrapper;
import com.velvotia.appstore.view.fragment.MainFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.WOWebViewDownLoadListener;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.DownloadProgressDialog;

import java.io.InputStream;

import org.apache.http.Header;

/**
 * 首页
 */
public class WOMainActivity extends WOBaseFragmentActivity {
	private static WOMainActivity mInstance;

	private final String TAG = "WOMainActivity";

	public FragmentTabOfIndex fragmentTabOfIndex;
	public FragmentTabOfFlow fragmentTabOfFlow;
	private FragmentTabOfVideo fragmentTabOfVideo;
	private FragmentTabOfLife fragmentTabOfLife;
	private FragmentTabOfPersonInfo fragmentTabOfPersonInfo;
	private MainFragment fragmentAppStore;
	/**
	 * Slots 0 to 4 are index, flow, app store, life and person info, in the same order as
	 * selectedView and selectedTextView, so one page number indexes all three arrays.
	 */
	private Fragment[] fragments;

	private ImageView indexBgIv;
	private ImageView indexImageView;
	private TextView[] selectedTextView;
	private View[] selectedView;

	/**
	 * page is the tab just clicked and currentPage the one showing; both start at 0 because
	 * initFragment shows the index fragment first.
	 */
	private int page = 0;
	private int currentPage = 0;
	/**
	 * Time of the last back press that only raised the exit toast; 0 until the first press.
	 */
	private long firstTime = 0;
	/**
	 * Once a back press during a download has raised the warning it stays true, so any later back
	 * press while downloading finishes at once.
	 */
	private boolean stopDownload = false;
	/**
	 * Static; each instance of this activity builds the listener once with its own progress dialog,
	 * replacing the one of an earlier instance; onKeyDown and onDestroy use it without a null check.
	 */
	public static WOWebViewDownLoadListener woWebViewDownLoadListener;

	private View topManageCancelLayout;

	private int topBarHeight;
	private DownloadProgressDialog downloadProgressDialog;
	private View appUnreadRedView;

	// TODO BroadcastTEST
	private BroadcastReceiver qhbConnectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("net.micro_app.redassistant.ACCESSBILITY_CONNECT".equals(action)) {
				Toast.makeText(getApplicationContext(), "服务开启", Toast.LENGTH_LONG).show();
			} else if ("net.micro_app.redassistant.ACCESSBILITY_DISCONNECT".equals(action)) {
				Toast.makeText(getApplicationContext(), "辅助服务关闭", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class sets activity_wo_main_3 (getLayoutRes) and then calls initView.
		super.onCreate(savedInstanceState);
		// The base onCreate has already run initView, before initFragment builds the fragments;
		// the cancel strip's click handler reads fragmentTabOfFlow and fragmentTabOfLife only when
		// clicked, by which time they are set.
		mInstance = this;
		UmengUpdateAgent.update(this);
		UpdateConfig.setDebug(false);
		initFragment();
		getAdCache();
		WOApplication.getInstance().woCountStartTime();
		woCountLoginInfo();
		woCountUpdateInstallInfo();
		// Built here so the back-key and onDestroy paths, which use the static listener directly,
		// find it non-null.
		getWebViewDownLoadListener();

		// The sign status is requested only while the application reports it has not yet been
		// updated.
		if (!WOApplication.getInstance().getUserSignStatus().isUpdateSignStatus()) {
			WOApplication.getInstance().getSignStatus();
		}
	}

	public static WOMainActivity getInstance() {
		return mInstance;
	}

	// 首页webView下载app监听
	public WOWebViewDownLoadListener getWebViewDownLoadListener() {
		if (woWebViewDownLoadListener == null || downloadProgressDialog == null) {
			downloadProgressDialog = DownloadProgressDialog.createDialog(WOMainActivity.this);
			woWebViewDownLoadListener = new WOWebViewDownLoadListener(getApplicationContext(), 100, downloadProgressDialog);
		}
		// Later calls in the same instance return the listener built by the first call.
		return woWebViewDownLoadListener;
	}

	// 初始化Fragment
	private void initFragment() {
		fragmentTabOfIndex = new FragmentTabOfIndex();
		fragmentTabOfFlow = new FragmentTabOfFlow();
		fragmentTabOfVideo = new FragmentTabOfVideo();
		fragmentTabOfLife = new FragmentTabOfLife();
		fragmentTabOfPersonInfo = new FragmentTabOfPersonInfo();
		fragmentAppStore = new MainFragment();

		fragments = new Fragment[] { fragmentTabOfIndex, fragmentTabOfFlow, fragmentAppStore, fragmentTabOfLife, fragmentTabOfPersonInfo };
		// Only the index fragment is added now; each other fragment is added on its first tab
		// click in onTabClicked.
		getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragmentTabOfIndex).show(fragmentTabOfIndex).commitAllowingStateLoss();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_wo_main_3;
	}

	// 初始化控件
	@Override
	protected void initView() {
		appUnreadRedView = findViewById(R.id.app_info_unread_msg_red_view);
		selectedView = new View[5];
		selectedView[0] = findViewById(R.id.tab_index_layout);
		selectedView[1] = findViewById(R.id.tab_flow_layout);
		selectedView[2] = findViewById(R.id.tab_video_layout);
		selectedView[3] = findViewById(R.id.tab_life_layout);
		selectedView[4] = findViewById(R.id.tab_person_info_layout);

		selectedTextView = new TextView[5];
		selectedTextView[0] = (TextView) findViewById(R.id.index_tv);
		selectedTextView[1] = (TextView) findViewById(R.id.flow_tv);
		selectedTextView[2] = (TextView) findViewById(R.id.video_tv);
		selectedTextView[3] = (TextView) findViewById(R.id.life_tv);
		selectedTextView[4] = (TextView) findViewById(R.id.person_tv);

		selectedView[0].setSelected(true);
		indexImageView = (ImageView) findViewById(R.id.index_icon_iv);

		topManageCancelLayout = findViewById(R.id.index_top_hiden_manage_cancel_layout);

		topBarHeight = DensityUtils.dp2px(this, 40);
		// Multiplying before dividing keeps integer truncation under one pixel: a 1920 px screen
		// gives 1920 * 6 / 10 = 1152.
		int size = ScreenUtils.getScreenHeight(this) * 6 / 10;

		RelativeLayout.LayoutParams cancelLayoutParams = (RelativeLayout.LayoutParams) topManageCancelLayout.getLayoutParams();
		// The cancel strip starts below the 40 dp top bar plus 60 percent of the screen; if 40 dp
		// is 120 px on that 1920 px screen, the top margin is 120 + 1152 = 1272 px.
		cancelLayoutParams.setMargins(0, topBarHeight + size, 0, 0);
		topManageCancelLayout.setLayoutParams(cancelLayoutParams);

		topManageCancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the strip and the management views in both the flow and the life fragment,
				// whichever one opened it.
				hideCancelLayout();
				fragmentTabOfFlow.hideTopManageView();
				fragmentTabOfLife.hideTopManageView();
			}
		});

		indexBgIv = (ImageView) findViewById(R.id.index_bg_iv);
		setIndexLayoutBg(WOApplication.getInstance().getWoAppInfo().getIndexBgId());
	}

	public void setIndexLayoutBg(int res) {
		// Ids below 12 are not decoded at all and go straight to the default background, which
		// also overwrites the stored id.
		if (res < 12) {
			setDefaultBg();
		} else {
			try {
				InputStream imageStream = getResources().openRawResource(res);
				Bitmap bitmap;
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = false;
				// A sample size of 2 keeps every second pixel in each direction, so a 1080 by 1920
				// image decodes to 540 by 960, a quarter of the memory.
				newOpts.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(imageStream, null, newOpts);
				imageStream.close();
				indexBgIv.setImageBitmap(bitmap);
			} catch (Exception e) {
				setDefaultBg();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重置首页背景
	 */
	private void setDefaultBg() {
		try {
			// The stored id is reset before decoding, so even if this decode fails, the next
			// setIndexLayoutBg call reads the default id.
			WOApplication.getInstance().getWoAppInfo().setIndexBgId(R.drawable.index_bg13);
			InputStream imageStream = getResources().openRawResource(WOApplication.getInstance().getWoAppInfo().getIndexBgId());
			Bitmap bitmap;
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inJustDecodeBounds = false;
			newOpts.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(imageStream, null, newOpts);
			imageStream.close();
			indexBgIv.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 主页tab的点击事件
	public void onTabClicked(View view) {
		// An id matching no case leaves page unchanged, and since page always equals currentPage
		// after each call, no transaction runs.
		switch (view.getId()) {
		// 流量tab
		case R.id.tab_flow_layout:
			// Statistics codes differ from fragment slots: index is slot 0 code 1, flow slot 1
			// code 2, store slot 2 code 5, life slot 3 code 3, person slot 4 code 4.
			page = 1;
			woCountSkipInfo("2");
			break;
		// 生活tab
		case R.id.tab_life_layout:
			page = 3;
			woCountSkipInfo("3");
			break;
		// 首页tab
		case R.id.tab_index_layout:
			page = 0;
			woCountSkipInfo("1");
			// The index icon spins on every click of its tab, even when the index tab is already
			// showing.
			startIndexImgAnimation(indexImageView, 0f, 360f);

			break;
		// 个人中心tab
		case R.id.tab_person_info_layout:
			page = 4;
			woCountSkipInfo("4");
			break;
		// 应用商店tab
		case R.id.tab_video_layout:
			page = 2;
			woCountSkipInfo("5");
			// Clicking the store tab clears its update badge; initAppStoreManageListener shows it
			// again only when a positive count arrives.
			if (appUnreadRedView.getVisibility() != View.GONE) {
				appUnreadRedView.setVisibility(View.GONE);
			}
			break;
		}

		// Reset on every tab click, including a click on the tab already showing.
		WOApplication.getInstance().getWoAppInfo().setReloadTotal(0);
		if (currentPage != page) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentPage]);
			// A fragment is added the first time it is shown and afterwards only hidden and shown,
			// so its views and state survive tab switches.
			if (!fragments[page].isAdded()) {
				trx.add(R.id.content_layout, fragments[page]);
			}
			trx.show(fragments[page]).commitAllowingStateLoss();
		}

		// When the same tab is clicked, old and new index match; the unselected colour and state
		// are applied first and then overwritten, so the tab stays highlighted.
		changeTextColor(currentPage, page);
		selectedView[currentPage].setSelected(false);
		selectedView[page].setSelected(true);
		currentPage = page;
	}

	// 设置tab文字颜色
	private void changeTextColor(int oldPage, int newPage) {
		selectedTextView[oldPage].setTextColor(getResources().getColor(R.color.fragment_tab_text_unselected));
		selectedTextView[newPage].setTextColor(getResources().getColor(R.color.fragment_tab_text_selected));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WOApplication.getInstance().stopTimer();
		WOApplication.getInstance().woCountEndTime();
		// Depends on getWebViewDownLoadListener having run in onCreate.
		woWebViewDownLoadListener.killService();
		mInstance = null;
	}

	/**
	 * 广告缓存
	 */
	private void getAdCache() {
		// On 3G only the first image of each ad list is fetched, on Wi-Fi all of them, on any
		// other network none; 3G is checked first, so a device reporting both takes the smaller
		// path.
		if (Util.isUsing3G(this)) {
			if (WOApplication.adsList.size() > 0) {
				ImageUtils.loadAdImage(WOApplication.adsList.get(0).get("imgUrl"));
			}
			if (WOApplication.futureAdsList.size() > 0) {
				ImageUtils.loadAdImage(WOApplication.futureAdsList.get(0).get("imgUrl"));
			}
		} else if (Util.isUsingWifi(this)) {
			for (int i = 0; i < WOApplication.adsList.size(); i++) {
				ImageUtils.loadAdImage(WOApplication.adsList.get(i).get("imgUrl"));
			}
			for (int i = 0; i < WOApplication.futureAdsList.size(); i++) {
				ImageUtils.loadAdImage(WOApplication.futureAdsList.get(i).get("imgUrl"));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 是否在下载
			if (woWebViewDownLoadListener.getDownloadService() != null && woWebViewDownLoadListener.getDownloadService().isDownloading()) {
				if (!stopDownload) {
					Toast.makeText(this, "正在下载app, 再按一次退出，将停止下载！", Toast.LENGTH_SHORT).show();
					stopDownload = true;
					return true;
				} else {
					finish();
					return true;
				}
			} else {
				long secondTime = System.currentTimeMillis();
				// Two presses within 1000 ms finish: with firstTime 0, a press at 5000 ms only
				// toasts and stores 5000, and one at 5600 ms is 600 ms later and finishes; after
				// finish the method falls through and returns false.
				if (secondTime - firstTime > 1000) {
					Toast.makeText(this, getString(R.string.two_times_back_finish), Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					return true;
				} else {
					finish();
				}
			}
		}
		return false;
	}

	// 上传安装更新信息
	private void woCountUpdateInstallInfo() {
		// Sent only until a report succeeds and only when the login id passes Util.isPhone;
		// success sets the flag, while failure leaves it unset so the next onCreate retries.
		if (!WOApplication.getInstance().getWoAppInfo().isUpdateInstallInfo() && Util.isPhone(WOApplication.getInstance().getUser_2().getLoginId())) {
			RequestParams requestParams = new RequestParams();
			requestParams.add("opertype", "update");
			requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
			requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
			requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
			HttpUtil.post(getString(R.string.count_install_url), requestParams, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					WOLog.i("login", "count fail install update");
				}

				@Override
				public void onSuccess(int status, Header[] headers, String s) {
					WOLog.i("login", "count success install update");
					WOApplication.getInstance().getWoAppInfo().setUpdateInstallInfo(true);
				}
			});
		}
	}

	// 上传登录信息
	private void woCountLoginInfo() {
		// Skipped when the login id is the empty string; a null id does not equal it and would
		// still be posted.
		if (!"".equals(WOApplication.getInstance().getUser_2().getLoginId())) {
			RequestParams requestParams = new RequestParams();
			requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
			requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
			requestParams.add("channeltype", Util.getChannelInfo(this));
			requestParams.add("usertype", WOApplication.getInstance().getUser_2().getLoginType());
			requestParams.add("versionid", Util.getAppVersionInfo(this));
			requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
			requestParams.add("nettype", Util.getNetworkType(this));

			HttpUtil.post(getString(R.string.count_login_url), requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					WOLog.i("login", "count success login");
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					WOLog.i("login", "count fail login");
				}
			});
		}
	}

	// 首页图标旋转动画
	private void startIndexImgAnimation(View animateView, float fromDegree, float toDegree) {
		// Pivot at the view's centre; one 1000 ms turn from 0 to 360 degrees, then one reversed
		// repeat, 2 s in all, with fillAfter keeping the end state.
		RotateAnimation cwAnimation = new RotateAnimation(fromDegree, toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		cwAnimation.setFillAfter(true);
		cwAnimation.setDuration(1000);
		cwAnimation.setRepeatMode(RotateAnimation.REVERSE);
		cwAnimation.setRepeatCount(1);
		animateView.startAnimation(cwAnimation);
	}

	// 退出APP
	public void finishActivity() {
		finish();
	}

	// 用户点击行为判断（点击了哪个标签页）
	public synchronized void woCountSkipInfo(String type) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
		requestParams.add("pagetype", type);
		requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
		requestParams.add("versionid", Util.getAppVersionInfo(this));
		requestParams.add("channeltype", Util.getChannelInfo(this));
		requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());

		HttpUtil.post(getString(R.string.count_skip_page_url), requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				WOLog.i("login", "count success skip");
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				WOLog.i("login", "count fail skip");
			}
		});

	}

	/**
	 * 显示取消按钮
	 */
	public void showCancelLayout() {
		// Visible and clickable together, so the strip catches taps only while it is on screen.
		topManageCancelLayout.setVisibility(View.VISIBLE);
		topManageCancelLayout.setClickable(true);
	}

	public void hideCancelLayout() {
		// INVISIBLE rather than GONE keeps the strip's place in the layout, and dropping
		// clickability stops it taking taps while hidden.
		topManageCancelLayout.setVisibility(View.INVISIBLE);
		topManageCancelLayout.setClickable(false);
	}

	/**
	 * 首页APP界面更新监听
	 */
	public void initAppStoreManageListener() {
		WOApplication.getInstance().getAppStoreWrapper().setAppUpgradeCountListener(new AppStoreWrapper.AppUpgradeCountListener() {
			@Override
			public void appUpgradeCount(int count) {
				WOLog.e(TAG, "app store:" + count);
				// Counts of zero or less change nothing, so a badge already shown stays until the
				// store tab is clicked.
				if (count > 0) {
					appUnreadRedView.setVisibility(View.VISIBLE);
					fragmentTabOfIndex.setAppRedView(count);
				}
			}
		});
	}

	// TODO 测试 Red Package
	private void testRedPack() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.micro_app.redassistant.ACCESSBILITY_CONNECT");
		filter.addAction("net.micro_app.redassistant.ACCESSBILITY_DISCONNECT");
		registerReceiver(qhbConnectReceiver, filter);
	}
}
