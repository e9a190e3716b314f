/*
 * Runs the main screen: on creation it sets up a skin side menu with a background list, five
 * bottom tabs and a hidden cancel strip, preloads and prunes ad images, sends usage reports and
 * posts a delayed handler message. A tab click posts a page-type count, swaps the shown fragment
 * in tabFragments and moves the selection, with lastTab holding the previously shown index. A
 * static instance and a static download listener are shared with other code, and onDestroy clears
 * the listener only when this object is still the registered instance. The back key needs two
 * presses to exit, with different rules while a download runs.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e.a.a.am;
import com.g.a.b.d_2;
import com.umeng.update.UmengUpdateAgent;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.adapter.IndexBgAdapter;
import com.unicom.yiqiwo.base.WOApplication;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.unicom.yiqiwo.model.IndexBgItem;
import com.unicom.yiqiwo.model.db.model.AdsImage;
import com.unicom.yiqiwo.network.DownloadListener;
import com.unicom.yiqiwo.network.HttpHelper;
import com.unicom.yiqiwo.utils.AppUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.widget.LoadingDialog;
import com.unicom.yiqiwo.widget.SkinSidingMenuView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class WOMainActivity_temp2_1 extends WOBaseFragmentActivity {
	/**
	 * Created in getWebViewDownLoadListener; cleared in onDestroy of the latest instance, so the
	 * next instance builds its own.
	 */
	public static DownloadListener woWebViewDownLoadListener; //全局，只创建一次
	public SkinSidingMenuView skinSidingMenuView;
	private View grayView;
	private ListView indexBgListView;
	private IndexBgAdapter indexBgAdapter;
	private LinearLayout[] tabLayouts;
	private TextView[] tabTextViews;
	public int[] indexBackGroundImages;
	private static WOMainActivity_temp2_1 instance;
	private ImageView indexIcon;
	private View topHiddenCancelLayout;
	private LoadingDialog loadingDialog;

	public static WOMainActivity_temp2_1 getInstance(){
		return instance;
	}

	FragmentTabOfLife fragmentTabOfLife;
	private FragmentTabOfWowChatLogin fragmentTabOfWowChatLogin;
	public FragmentTabOfFlow fragmentTabOfFlow;

	public FragmentTabOfIndex fragmentTabOfIndex;
	private FragmentTabOfPersonInfo fragmentTabOfPersonInfo;
	private Fragment[] tabFragments;
	private String[] indexBackgroundNames;
	private int topOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_main_contain_menu);
		// Set before any setup so getInstance() returns this object; a newer instance overwrites
		// it, and onDestroy compares against it before clearing the shared listener.
		instance = this;

		UmengUpdateAgent.update(this);

		initViews();
		initFragments();
		preloadAdImages();
		cleanExpiredAds();

		reportPlayStartTime();
		getWebViewDownLoadListener();

		// Posts message 1 with a 1000 ms delay; the handler field is built during construction, so
		// it already exists here.
		handler.sendEmptyMessageDelayed(1,1000);
	}

	/**
	 * 获取全局的WebView的下载监听器
	 */
	public DownloadListener getWebViewDownLoadListener() {
		// Lazily builds one listener shared by all instances, holding the application context and
		// a dialog tied to the activity that created it; on a later instance that finds it already
		// built, loadingDialog stays null.
		if(woWebViewDownLoadListener == null){
			loadingDialog = LoadingDialog.create(this);
			woWebViewDownLoadListener = new DownloadListener(this
					.getApplicationContext(),
					100,loadingDialog);
		}
		return woWebViewDownLoadListener;
	}

	private void initFragments() {
	}

	public void setMessageFragmentToLoginPage(){ }

	public void setMessageFragmentToChatPage(){}

	private void initViews() {
		skinSidingMenuView = (SkinSidingMenuView) this.findViewById(R.id.skin_menu_layout);
		grayView = this.findViewById(R.id.index_gray_View);
		skinSidingMenuView.setGrayView(grayView);
		indexBackgroundNames = getResources().getStringArray(R.array.wo_page_index_bg_names);
		// getResourceId returns 0 for any entry that is not a resource reference.
		TypedArray ta = getResources().obtainTypedArray(R.array.wo_page_index_bg_res);
		int len = ta.length();
		indexBackGroundImages = new int[len];
		for (int i = 0; i < indexBackGroundImages.length; i++) {
			indexBackGroundImages[i] = ta.getResourceId(i, 0);
		}
		// Must come after the copy loop, because a recycled TypedArray may not be read again.
		ta.recycle();

		indexBgListView = (ListView) this.findViewById(R.id.index_bg_listview);
		indexBgItems = new ArrayList<IndexBgItem>();
		// Pairs each image id with the name at the same index, so the names array must be at least
		// as long as the image array or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < indexBackGroundImages.length; i++) {
			IndexBgItem item = new IndexBgItem();
			item.setResId(indexBackGroundImages[i]);
			item.setName(indexBackgroundNames[i]);
			// Marks the item whose id equals the stored background id; if none matches, no item is
			// selected, and duplicate ids would all be marked.
			if(indexBackGroundImages[i] == WOApplication.getInstance().getWoAppInfo().getIndexBgResId()){
				item.setSelected(true);
			}
			indexBgItems.add(item);
		}
		indexBgAdapter = new IndexBgAdapter(this, indexBgItems);
		indexBgListView.setAdapter(indexBgAdapter);
		// Index order is flow, life, index, message, person; onTabClicked uses the same positions
		// for tabLayouts, tabTextViews and tabFragments.
		tabLayouts = new LinearLayout[5];
		tabLayouts[0] = (LinearLayout) findViewById(R.id.tab_flow_layout);
		tabLayouts[1] = (LinearLayout) findViewById(R.id.tab_life_layout);
		tabLayouts[2] = (LinearLayout) findViewById(R.id.tab_index_layout);
		tabLayouts[3] = (LinearLayout) findViewById(R.id.tab_message_layout);
		tabLayouts[4] = (LinearLayout) findViewById(R.id.tab_person_info_layout);
		tabTextViews = new TextView[5];
		tabTextViews[0] = (TextView) findViewById(R.id.flow_tv);
		tabTextViews[1] = (TextView) findViewById(R.id.life_tv);
		tabTextViews[2] = (TextView) findViewById(R.id.index_tv);
		tabTextViews[3] = (TextView) findViewById(R.id.message_tv);
		tabTextViews[4] = (TextView) findViewById(R.id.person_tv);
		// The index tab at position 2 starts selected, which matches lastTab's initial value of 2.
		tabLayouts[2].setSelected(true);
		indexIcon = (ImageView) this.findViewById(R.id.index_icon_iv);

		topHiddenCancelLayout = this.findViewById(R.id.index_top_hiden_manage_cancel_layout);
		topOffset = DensityUtils.dip2px(this, 40.0f);
		int swscreenHeight = ScreenUtils.getScreenHeight((Context) this);
		// Multiplying before dividing keeps integer precision: a 1920 px screen gives 6*1920/10 =
		// 1152, and adding 40 dp (120 px at density 3) sets a top margin of 1272.
		int offsetTop = 6*swscreenHeight/10;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topHiddenCancelLayout.getLayoutParams();
		params.setMargins(0, (offsetTop + topOffset), 0, 0);
		topHiddenCancelLayout.setLayoutParams(params);
		topHiddenCancelLayout.setOnClickListener(new CancelLayoutClickListener(this));
	}

	public void toggleMenu() {
		skinSidingMenuView.toggle();
	}

	private boolean initialized = true;
	/**
	 * lastTab starts at 2 to match the preselected index tab. currentTab starts at 0, so a first
	 * click on an unrecognised view would show tab 0.
	 */
	private int currentTab = 0, lastTab = 2;

	public void onTabClicked(View view) {
		// An id outside the five tabs posts no page count and leaves currentTab unchanged.
		switch (view.getId()) {
		case R.id.tab_flow_layout:
			currentTab = 0;
			// Page-type codes follow woCountSkipInfo's list and differ from the tab indices: tab 0
			// posts 2 and tab 2 posts 1.
			woCountSkipInfo("2");
			break;
		case R.id.tab_life_layout:
			woCountSkipInfo("3");
			currentTab = 1;
			break;
		case R.id.tab_index_layout:
			currentTab = 2;
			woCountSkipInfo("1");
			// Only the index tab animates its icon.
			rotateView(indexIcon, 0, 360);
			break;
		case R.id.tab_message_layout:
			currentTab = 3;
			woCountSkipInfo("4");
			break;
		case R.id.tab_person_info_layout:
			currentTab = 4;
			woCountSkipInfo("5");
			break;
		}
		// Every click locks the side menu and resets page state to 0, even when the tab shown is
		// clicked again.
		skinSidingMenuView.setMoveable(false);
		WOApplication.getInstance().getWoAppInfo().setPageState(0);

		// Clicking the shown tab skips the transaction. Otherwise the old fragment is hidden, not
		// removed, and the new one is added only on its first display, so each fragment keeps its
		// state across switches.
		if (lastTab != currentTab) {
			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(tabFragments[lastTab]);
			if (!tabFragments[currentTab].isAdded()) {
				transaction.add(R.id.content_layout, tabFragments[currentTab]);
			}
			transaction.show(tabFragments[currentTab]).commit();
		}
		// When lastTab equals currentTab, the unselected colour is applied and then immediately
		// overwritten with the selected one.
		updateTabColors(lastTab, currentTab);
		tabLayouts[lastTab].setSelected(false);
		tabLayouts[currentTab].setSelected(true);
		lastTab = currentTab;
	}

	/**
	 * The parameters shadow the fields of the same names; callers pass the old and new indices
	 * before lastTab is updated.
	 */
	private void updateTabColors(int lastTab, int currentTab) {
		tabTextViews[lastTab].setTextColor(getResources().getColor(R.color.fragment_tab_text_unselected));
		tabTextViews[currentTab].setTextColor(getResources().getColor(R.color.fragment_tab_text_selected));
	}

	private final String tag = "WOMainActivity_temp2";
	
	@Override
	protected void onDestroy() {
		// The reports are queued before super.onDestroy, while resources and fragmentTabOfIndex
		// are still available to build their parameters.
		WOApplication.getInstance().stopTimer();
		reportPlayEndTime();
		reportIndexCard();
		woWebViewDownLoadListener.release();
		// Every instance releases the listener, but only the latest instance drops the static
		// reference; an older instance destroyed after a newer one was created leaves it in place.
		if (instance == this) {
			woWebViewDownLoadListener = null;
		}
		
		super.onDestroy();
	}

	private void preloadAdImages() {
		// The mobile check comes first, so it wins if both checks pass. Mobile data preloads only
		// the first entry of each list, Wi-Fi preloads every entry, and any other network preloads
		// nothing.
		if (AppUtils.isMobileNetwork(this)) {
			if (WOApplication.adsList.size() > 0) {
				ImageUtils.preload(WOApplication.adsList.get(0).get("imgUrl"));
			}
			if (WOApplication.futureAdsList.size() > 0) {
				ImageUtils.preload(WOApplication.futureAdsList.get(0).get("imgUrl"));
			}
		} else if (AppUtils.isWifiNetwork(this)) {
			for (int i = 0; i < WOApplication.adsList.size(); i++) {
				ImageUtils.preload(WOApplication.adsList.get(i).get("imgUrl"));
			}
			for (int i = 0; i < WOApplication.futureAdsList.size(); i++) {
				ImageUtils.preload(WOApplication.futureAdsList.get(i).get("imgUrl"));
			}
		}
	}

	/**
	 * Looks up the stored record for the first ad's image URL and uses its time as the reference.
	 * Rows older than that time minus 7,200,000 are evicted from the image cache if cached and
	 * then deleted; for example, a reference of 10,000,000 gives a cutoff of 2,800,000.
	 */
	private void cleanExpiredAds() {
		// Any exception is printed and swallowed, so onCreate continues.
		try {
			if (WOApplication.adsList.size() > 0) {
				List<AdsImage> adsImages = DataSupport.where("imgUrl = ?",WOApplication.adsList.get(0).get("imgUrl")).find(AdsImage.class);
				if (adsImages.size() > 0) {
					AdsImage item = adsImages.get(0);
					List<AdsImage> adsImages2 = DataSupport.where("time < ?",(item.getTime() - 1000 * 60 * 60 * 2) + "").find(AdsImage.class);
					for (int i = 0; i < adsImages2.size(); i++) {
						AdsImage item2 = adsImages2.get(i);
						if (ImageUtils.isCached(item2.getImgUrl())) {
							d_2.a().f().b(item2.getImgUrl());
						}
					}
					// Uses the same cutoff string as the query above, so exactly the rows just
					// checked are removed.
					DataSupport.deleteAll(AdsImage.class, "time < ?",(item.getTime() - 1000 * 60 * 60 * 2) + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上一次按返回键的时间 (毫秒)
	 */
	private long lastBackPressTime = 0;
	/**
	 * 是否已经按了一次返回键
	 */
	private boolean backPressedOnce = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// While a download runs, the press after the warning finishes the activity with no
			// time limit, and nothing here clears backPressedOnce.
			if (woWebViewDownLoadListener.getDownloadTask() != null&& woWebViewDownLoadListener.getDownloadTask().isDownloading()) {
				if (!backPressedOnce) {
					Toast.makeText(this,"正在下载app, 再按一次退出，将停止下载！",Toast.LENGTH_SHORT).show();
					backPressedOnce = true;
				} else {
					finish();
				}
			} else {
				long nowTime = System.currentTimeMillis();
				// Presses at 5000 and 5800 ms (800 ≤ 1000) exit. Presses at 5000 and 6200 ms only
				// show the toast again and restart the window.
				if (nowTime - lastBackPressTime > 1000) {
					Toast.makeText(this, getString(R.string.two_times_back_finish),Toast.LENGTH_SHORT).show();
					lastBackPressTime = nowTime;
				} else {
					finish();
					return false;
				}
			}
			// The back key is consumed in every branch except the timed exit above, which returns
			// false.
			return true;
		}
		// Other keys return false without calling super, so they are reported as unhandled.
		return false;
	}

	private void reportPlayStartTime() {
		HttpHelper.get(getString(R.string.count_play_start_time_url),new PlayStartCallback(this));
	}

	/**
	 * @param fromDegrees  开始角度
	 * @param toDegrees    结束角度
	 */
	private void rotateView(View v, float fromDegrees, float toDegrees) {
		// Pivots at the view's centre. With REVERSE and one repeat it turns 0→360 over 1 s, then
		// back 360→0, and fillAfter holds the final angle of 0.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(1);
		v.startAnimation(animation);
	}

	/**
	 * 上报停止玩耍时间
	 */
	private void reportPlayEndTime() {
		if(startTime != null && !"".equals(startTime)){
			am params = new am();
			params.b("userid", WOApplication.getInstance().getUserInfo().getUserId());
			params.b("phonenumber", WOApplication.getInstance().getUserInfo().getPhoneNumber());
			params.b("starttime", startTime);
			params.b("usertype", WOApplication.getInstance().getUserInfo().getUserType());
			params.b("versionid", AppUtils.getVersionName(this));
			params.b("key", WOApplication.getInstance().getWoAppInfo().getKey());
			HttpHelper.post(getString(R.string.count_play_end_time_url),params,new PlayEndCallback(this));
		}
	}

	/**
	 * 上报首页卡片类型
	 */
	private void reportIndexCard() {
		am params = new am();
		params.b("userid", WOApplication.getInstance().getUserInfo().getUserId());
		params.b("phonenumber", WOApplication.getInstance().getUserInfo().getPhoneNumber());
		// cardtype is left out when fragmentTabOfIndex was never set; the other fields are always
		// sent.
		if (fragmentTabOfIndex != null) {
			params.b("cardtype", fragmentTabOfIndex.getCardType());
		}
		params.b("versionid", AppUtils.getVersionName(this));
		params.b("key", WOApplication.getInstance().getWoAppInfo().getKey());
		HttpHelper.post(getString(R.string.count_index_card_url),params, new IndexCardCallback(this));
	}

	public void finishActivity() {
		this.finish();
	}

	/**
	 * Package-visible and never assigned in this class; reportPlayEndTime sends it as starttime
	 * and skips the report while it is null or empty.
	 */
	String startTime;

	/**
	 * @param pagetype
	 *            页面类型（1：主页 2：流量页 3：生活页 4：消息页 5：我的页）
	 */
	public synchronized void woCountSkipInfo(String pagetype) {
		am params = new am();
		params.b("userid", WOApplication.getInstance().getUserInfo().getUserId());
		params.b("pagetype", pagetype);
		params.b("phonenumber", WOApplication.getInstance().getUserInfo().getPhoneNumber());
		params.b("versionid", AppUtils.getVersionName(this));
		params.b("key", WOApplication.getInstance().getWoAppInfo().getKey());
		HttpHelper.post(getString(R.string.count_skip_page_url),params, new SkipPageCallback(this));
	}

	/**
	 * 显示顶部取消布局
	 */
	public void showCancelLayout() {
		topHiddenCancelLayout.setVisibility(View.VISIBLE);
		topHiddenCancelLayout.setClickable(true);
	}

	/**
	 * 隐藏顶部取消布局
	 */
	public void hideCancelLayout() {
		// INVISIBLE keeps the strip's space in the layout, and disabling clicks stops the hidden
		// strip from taking taps.
		topHiddenCancelLayout.setVisibility(View.INVISIBLE);
		topHiddenCancelLayout.setClickable(false);
	}

	private List<IndexBgItem> indexBgItems;

	private  final  int startTab = 1;
	private Handler  handler = new MainHandler(this);

}
