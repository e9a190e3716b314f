/*
 * Shows a tab strip over a ViewPager of NewsFragment pages, one page per selected catalog, with a
 * drop-down panel for managing the catalogs. initView (run from onActivityCreated) builds the
 * catalog lists from the app's stored flow-catalog indices, then wires up the adapter, tab strip,
 * arrow animations and grid. Tapping the manage icon disables it and toggles the panel. Each open
 * or close runs a translate animation whose end posts SHOW_END or HIDE_END to mHandler, which lays
 * the panel out at its final place and re-enables the icon. Closing also calls notifyViewPager,
 * which rebuilds the shared lists navList, selectedNavList, itemFragment and navGridList from the
 * stored indices.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.SelectTopNavAdapter;
import com.unicom.yiqiwo.model.CatalogsData;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.widget.NavCategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 四大子页首页
 */
public class FragmentTabOfFlow extends Fragment implements Thread.UncaughtExceptionHandler {
	/**
	 * Used as the tag when uncaughtException saves a crash log.
	 */
	private String TAG = "FragmentTabOfFlow"; // 日志标识

	/**
	 * Set by onHiddenChanged and read by onResume, so a resume while hidden does not refresh.
	 */
	private boolean hidden; // 是否隐藏
	/**
	 * Lets the first resume or first show skip refresh and only clear the flag.
	 */
	private boolean isInit = true; // 是否是第一次加载后

	/**
	 * 页面title
	 */
	public NavCategoryTabStrip tabs;

	private ViewPager mViewPager;

	/* 分类导航相关变量 **/
	private List<CatalogsData> navList; // 导航列表数据
	/**
	 * Catalogs from navList in stored-index order. This same list object is given to the adapter
	 * and later cleared and refilled in place.
	 */
	private List<CatalogsData> selectedNavList; // 导航展示列表数据
	/**
	 * Page fragments cached by tab position. getItem and notifyViewPager append to it, and nothing
	 * here removes entries.
	 */
	private List<Fragment> itemFragment; // 分类fragment
	private MyPagerAdapter adapter; // 分类切换适配器

	// 分类管理
	private ImageView categoryManage; // 展开分类管理
	private ImageView catagoryTipsIv; // 分类管理提示
	private boolean isNavMenuShow = false; // 导航菜单是否显示
	/**
	 * Set to 40 dp in pixels; the panel opens this far below its own height so it clears the top
	 * bar.
	 */
	private int topBarHeight; // 顶部可见部分的高度
	/**
	 * Captured at each showTopManageView and restored on HIDE_END.
	 */
	private int topManageTop; // 分类管理层初始top位置坐标
	private int topManageBottom; // 分类管理层初始bottom位置坐标
	private LinearLayout topManageLayout; // 分类管理层
	private GridView navGridView; // 导航分类管理列表
	private RotateAnimation upAnimation; // 向上旋转
	private RotateAnimation downAnimation; // 向下旋转
	private SelectTopNavAdapter selectTopNavAdapter;
	/**
	 * Grid contents: the selected catalogs first, then the unselected ones in navList order; given
	 * to SelectTopNavAdapter and refilled in place.
	 */
	private List<CatalogsData> navGridList;

	/* 展开收起异步处理 **/
	private final int SHOW_END = 0x01;
	/**
	 * Message codes handled by mHandler; the END codes come from animation listeners, the START
	 * codes trigger an animation.
	 */
	private final int HIDE_END = 0x02;
	private final int OPEN_START = 0x03;
	private final int HIDE_START = 0x04;

	/**
	 * Computed in notifyViewPager and returned through getItemPosition, so the pager treats every
	 * page as changed only when the tab order changed.
	 */
	private boolean needRefreshPage; // 是否需要刷新完整性
	private boolean hasSessionId = false; // 是否有sessionid

	/**
	 * Created without a looper, so it runs on the creating thread's looper. Here the layout
	 * changes after each animation are made there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_END:
				// clearAnimation drops the translated drawing, so layout() must move the panel for
				// real to where the animation ended. With topManageBottom = 0, H = 1152 and a 120
				// px bar, the panel lands at 120..1272, which is the 1272 px translation from top
				// -1152.
				isNavMenuShow = true;
				topManageLayout.clearAnimation();
				categoryManage.setClickable(true);
				int left = 0;
				int top = topManageBottom + topBarHeight;
				int right = topManageLayout.getRight();
				int bottom = topManageBottom + topManageLayout.getHeight() + topBarHeight;
				topManageLayout.layout(left, top, right, bottom);
				showItemAnim();

				// 更换菜单显示提示性字符串
				WOMainActivity.getInstance().showCancelLayout();
				break;
			case HIDE_END:
				// Puts the panel back at the bounds captured before opening, re-enables the icon,
				// then applies any catalog change to the pager.
				isNavMenuShow = false;
				topManageLayout.clearAnimation();
				int hideLeft = 0;
				int hideRight = topManageLayout.getRight();
				topManageLayout.layout(hideLeft, topManageTop, hideRight, topManageBottom);
				categoryManage.setClickable(true);
				notifyViewPager();
				break;
			// Opening is posted rather than called, so it runs in a later message.
			case OPEN_START:
				showTopManageView();
				break;
			case HIDE_START:
				hideTopManageView();
				break;
			}
		};

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; views are looked up through the activity in initView.
		View view = inflater.inflate(R.layout.fragment_tab_flow, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here because initView finds views with getActivity().findViewById, which needs the
		// layout attached.
		initView();
	}

	private void initView() {
		tabs = (NavCategoryTabStrip) getActivity().findViewById(R.id.index_flow_category_strip);
		mViewPager = (ViewPager) getActivity().findViewById(R.id.index_flow_view_pager);

		categoryManage = (ImageView) getActivity().findViewById(R.id.index_flow_category_manage_iv);

		// With fewer than three stored indices, the list is replaced by 0, 1, 2, so all three
		// catalogs show. The indices are positions into navList.
		if (WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size() < 3) {
			ArrayList<Integer> flowNavList = new ArrayList<>();
			flowNavList.add(0);
			flowNavList.add(1);
			flowNavList.add(2);
			WOApplication.getInstance().getWoAppInfo().setFlowCatalogs(flowNavList);
		}

		initDatas();

		// A limit equal to the tab count keeps every page alive.
		mViewPager.setOffscreenPageLimit(selectedNavList.size());
		adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), selectedNavList);
		mViewPager.setAdapter(adapter);

		tabs.setViewPager(mViewPager);

		// The arrow turns 0→180 degrees about its centre on open and 180→360 on close; fillAfter
		// keeps it turned between the two.
		upAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setFillAfter(true); // 设置保持动画最后的状态
		upAnimation.setInterpolator(new AccelerateInterpolator());
		upAnimation.setDuration(300); // 设置动画时间
		upAnimation.setRepeatCount(0); // 设置反复次数
		upAnimation.setRepeatMode(Animation.REVERSE); // 设置反复模式

		downAnimation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		downAnimation.setFillAfter(true); // 设置保持动画最后的状态
		downAnimation.setInterpolator(new AccelerateInterpolator());
		downAnimation.setDuration(300); // 设置动画时间
		downAnimation.setRepeatCount(0); // 设置反复次数
		downAnimation.setRepeatMode(Animation.REVERSE); // 设置反复模式

		categoryManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays unclickable until SHOW_END or HIDE_END re-enables it, so a second tap
				// can't start another toggle during the animation.
				categoryManage.setClickable(false);
				toggleTopNavManageView();
			}
		});

		topManageLayout = (LinearLayout) getActivity().findViewById(R.id.index_top_hiden_manage_layout);
		topBarHeight = DensityUtils.dp2px(getActivity(), 40);
		int screenHeight = ScreenUtils.getScreenHeight(getActivity());
		// The panel is 60% of the screen height, and a negative top margin of the same size lifts
		// it out of view. For example, a 1920 px screen gives 1152.
		int height = screenHeight * 6 / 10;
		LinearLayout.LayoutParams manageLayoutParams = (LinearLayout.LayoutParams) topManageLayout.getLayoutParams();
		manageLayoutParams.height = height;
		manageLayoutParams.setMargins(0, -height, 0, 0);
		topManageLayout.setLayoutParams(manageLayoutParams);

		catagoryTipsIv = (ImageView) getActivity().findViewById(R.id.index_flow_top_manage_tips_iv);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) catagoryTipsIv.getLayoutParams();
		// The width is 3/7 of the screen width, and the height keeps a 1232:287 ratio. For
		// example, 1080 px gives width 462 and height 107.
		layoutParams.width = ScreenUtils.getScreenWidth(getActivity()) * 3 / 7;
		layoutParams.height = (int) (layoutParams.width * 287.0 / 1232);
		catagoryTipsIv.setLayoutParams(layoutParams);

		navGridView = (GridView) getActivity().findViewById(R.id.index_flow_top_manage_gridview);

		selectTopNavAdapter = new SelectTopNavAdapter(getActivity(), navGridList, true);
		navGridView.setAdapter(selectTopNavAdapter);

		tabs.setOnFragmentPageChangeListener(new NavCategoryTabStrip.OnFragmentPageChangeListener() {
			@Override
			public void onPageChange(int position) {
				// Reloads the newly shown page only when its fragment is already cached; the cast
				// assumes each cached page is a NewsFragment.
				if (itemFragment != null && itemFragment.size() > position) {
					((NewsFragment) itemFragment.get(position)).reloadPage();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {

		// Any session id other than the empty string counts as present and is added to the first
		// catalog's URL.
		if (!"".equals(WOApplication.getInstance().getSessionId())) {
			hasSessionId = true;
		}

		navList = new ArrayList<CatalogsData>();
		selectedNavList = new ArrayList<CatalogsData>();
		itemFragment = new ArrayList<Fragment>();
		navGridList = new ArrayList<CatalogsData>();

		// 虚拟数据集合
		CatalogsData catalogsData1 = new CatalogsData();
		// There are three fixed catalogs with ids 0, 1 and 2, equal to their positions in navList,
		// which the stored indices rely on.
		catalogsData1.setCatalogsId(0);
		catalogsData1.setNavName(getString(R.string.wo_page_flow_category_name1));
		if (hasSessionId) {
			catalogsData1.setUrl(
					Util.getAPPClientUrl(getString(R.string.wo_page_my_flow)) + "&jsessionid=" + WOApplication.getInstance().getSessionId());
		} else {
			catalogsData1.setUrl(Util.getAPPClientUrl(getString(R.string.wo_page_my_flow)));
		}
		catalogsData1.setEndUrl(getString(R.string.wo_page_my_flow));
		navList.add(catalogsData1);

		CatalogsData catalogsData2 = new CatalogsData();
		catalogsData2.setCatalogsId(1);
		catalogsData2.setNavName(getString(R.string.wo_page_flow_category_name2));
		catalogsData2.setUrl(getString(R.string.wo_page_info));
		catalogsData2.setEndUrl(getString(R.string.wo_page_info));
		navList.add(catalogsData2);

		CatalogsData catalogsData6 = new CatalogsData();
		catalogsData6.setCatalogsId(2);
		catalogsData6.setNavName(getActivity().getString(R.string.wo_page_life_category_name5));
		catalogsData6.setUrl(getActivity().getString(R.string.wo_page_flow_category_url5_1));
		catalogsData6.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url5));
		navList.add(catalogsData6);

		// Marks and collects each stored index in order. A value outside 0..2 throws
		// IndexOutOfBoundsException, and a repeated value adds the same object twice.
		for (int i = 0; i < WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size(); i++) {
			navList.get(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i)).setSelected(true);
			CatalogsData temp = navList.get(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i));
			selectedNavList.add(temp);
		}

		// Every entry was just marked selected, so this copies them all; unselected catalogs are
		// appended after. For example, stored [2,0] gives a grid of [2,0,1].
		for (int i = 0; i < selectedNavList.size(); i++) {
			if (selectedNavList.get(i).isSelected()) {
				navGridList.add(selectedNavList.get(i));
			}
		}

		for (int i = 0; i < navList.size(); i++) {
			if (!navList.get(i).isSelected()) {
				navGridList.add(navList.get(i));
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refresh runs on a visible resume, but never the first one.
		if (!hidden) {
			if (!isInit) {
				refresh();
			} else {
				isInit = false;
			}
		}
	}

	/**
	 * 捕获到activity中的Fragment隐藏和显示被切换事件， 从显示到隐藏都会回调此函数，隐藏true，显示false
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		this.hidden = hidden;
		if (!hidden) {
			if (!isInit) {
				refresh();
			} else {
				isInit = false;
			}
		}
	}

	private void refresh() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Saves the throwable's string form through CrashHandler under TAG.
		CrashHandler.getInstance().saveCatchLog(TAG, ex + "");
	}

	/**
	 * 显示/隐藏顶部分类管理层
	 */
	public void toggleTopNavManageView() {
		// Chooses by isNavMenuShow, which only the handler's END messages change.
		if (isNavMenuShow) {
			// 隐藏
			hideTopManageView();
		} else {
			// 显示前设置分类管理层数据
			if (navList != null) {
				// Passes the current tab title to the grid adapter before opening, so the grid
				// reflects the page in view.
				selectTopNavAdapter.setCurCatalogsTitle(tabs.getCurrentTitle());
				selectTopNavAdapter.notifyDataSetChanged();
			}
			mHandler.sendEmptyMessage(OPEN_START);
		}
	}

	/**
	 * 显示顶部分类管理层
	 */
	public void showTopManageView() {

		// 箭头向上的动画
		categoryManage.startAnimation(upAnimation);

		// The bounds are taken before the translation, because HIDE_END restores them and the
		// close delta is measured from the bottom.
		topManageTop = topManageLayout.getTop();
		topManageBottom = topManageLayout.getBottom();

		// Moves the panel down by its height plus the bar height, from fully hidden to just below
		// the top bar.
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, topManageLayout.getHeight() + topBarHeight);
		animation.setDuration(300);// 设置动画持续时间
		animation.setStartOffset(0);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束时调用
				mHandler.sendEmptyMessage(SHOW_END);
				// The real layout move happens in the handler, after this listener returns.
				animation.cancel();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		animation.setInterpolator(new AccelerateInterpolator());
		topManageLayout.startAnimation(animation);

	}

	/**
	 * 隐藏顶部分类管理层
	 */
	public void hideTopManageView() {

		// Only acts while the panel is shown; otherwise the call does nothing.
		if (isNavMenuShow) {
			// 箭头向下的动画
			categoryManage.startAnimation(downAnimation);

			// 更换菜单显示提示性字符串
			WOMainActivity.getInstance().hideCancelLayout();

			// After SHOW_END the bottom is topManageBottom + H + topBarHeight, so this delta works
			// out to -(H + topBarHeight). For example, H = 1152 and a 120 px bar give -1272.
			TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
					topManageBottom - topManageLayout.getBottom());
			// Same 300 ms as opening, so the arrow and panel finish together.
			animation.setDuration(300);// 设置动画持续时间
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 动画结束时调用
					mHandler.sendEmptyMessage(HIDE_END);
					animation.cancel();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			animation.setInterpolator(new AccelerateInterpolator());
			topManageLayout.startAnimation(animation);
		}
	}

	/**
	 * 选项item动画
	 */
	private void showItemAnim() {
		// Nudges the grid down 3 dp over 50 ms. Without fillAfter it snaps back, giving a small
		// bounce after the panel opens.
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, DensityUtils.dp2px(getActivity(), 3));
		animation.setDuration(50);// 设置动画持续时间
		animation.setInterpolator(new AccelerateInterpolator());
		navGridView.startAnimation(animation);
	}

	/**
	 * Serves pages from the outer itemFragment cache, creating fragments on demand.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		List<CatalogsData> catalogs = new ArrayList<>();

		public MyPagerAdapter(FragmentManager fm, List<CatalogsData> catalogs) {
			super(fm);
			// Keeps a reference rather than a copy, so later refills of selectedNavList are seen
			// after notifyDataSetChanged.
			this.catalogs = catalogs;

		}

		public void reloadData(List<CatalogsData> list) {
			catalogs = list;
			notifyDataSetChanged();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position).getNavName();
		}

		@Override
		public int getCount() {
			return catalogs.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// A position at or past the cache size creates a NewsFragment with the position as its
			// id and appends it; any other position returns the cached one.
			if ((itemFragment.size() - 1) < position) {
				fragment = NewsFragment.newInstance(position, catalogs.get(position).getUrl(),
						catalogs.get(position).getEndUrl(), true);
				itemFragment.add(fragment);
			} else {
				fragment = itemFragment.get(position);
			}
			
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-add each page on notifyDataSetChanged;
			// POSITION_UNCHANGED keeps the pages.
			if (needRefreshPage) {
				return POSITION_NONE;
			}
			return POSITION_UNCHANGED;
		}
	}

	/**
	 * 重设ViewPager
	 */
	private void notifyViewPager() {

		// Must run before selectedNavList is cleared, because it compares the old tab list with
		// the stored indices.
		needRefreshPage = isNeedRefreshPage();

		if (selectedNavList.size() > 0) {
			selectedNavList.clear();
		}
		for (int i = 0; i < WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size(); i++) {
			navList.get(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i)).setSelected(true);
			CatalogsData temp = navList.get(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i));
			selectedNavList.add(temp);

			// A new tab beyond the existing fragments gets a new fragment. An existing slot is
			// always retargeted to the catalog now at its index.
			if (i == itemFragment.size()) {
				itemFragment.add(NewsFragment.newInstance(temp.getCatalogsId(), temp.getUrl(), temp.getEndUrl(), true));

			} else {
				((NewsFragment) itemFragment.get(i)).setUrl(temp.getCatalogsId(), temp.getUrl(), temp.getEndUrl());
			}
		}

		// The adapter, tab strip and page limit are updated only after both the list and the
		// fragment cache match the new order.
		adapter.reloadData(selectedNavList);
		tabs.notifyDataSetChanged(needRefreshPage);
		mViewPager.setOffscreenPageLimit(selectedNavList.size()); // 改变可缓存页面数

		// Rebuilds the grid by the same rule as initDatas: selected catalogs first, then the rest.
		if (navGridList != null) {
			navGridList.clear();
			for (int i = 0; i < selectedNavList.size(); i++) {
				if (selectedNavList.get(i).isSelected()) {
					navGridList.add(selectedNavList.get(i));
				}
			}

			for (int i = 0; i < navList.size(); i++) {
				if (!navList.get(i).isSelected()) {
					navGridList.add(navList.get(i));
				}
			}
		}

	}

	/**
	 * 判断是否需要重绘Menu
	 * 
	 * @return
	 */
	private boolean isNeedRefreshPage() {

		// For example, old [0,1,2] to new [0,2] gives true because the list shrank; [0,1] to
		// [0,1,2] gives false, since the shared prefix matches; [0,1,2] to [1,0,2] gives true.
		boolean isNeedRefreshPage = false;

		if (selectedNavList.size() == 3 && WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size() > 3) {// 在3时只能add不能remove
			return false;
		}

		if (WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size() < selectedNavList.size()) {
			return true;
		}

		// Compares only the shorter length, so tabs added at the end never force a redraw. Two
		// empty lists give false.
		int checkPosition = selectedNavList.size() < WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size() ? selectedNavList.size()
				: WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size();

		for (int i = 0; i < checkPosition; i++) {
			if (selectedNavList.get(i).getCatalogsId() != WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i)) {
				isNeedRefreshPage = true;
				break;
			} else {
				isNeedRefreshPage = false;
			}
		}

		return isNeedRefreshPage;
	}
}
