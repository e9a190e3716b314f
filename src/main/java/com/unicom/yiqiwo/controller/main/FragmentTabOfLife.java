/*
 * Shows a life-category page: a tab strip over a ViewPager of NewsFragment pages, plus a
 * catalog-management panel that slides down from above the tabs. Saved catalog ids from the
 * application's app info pick entries from a fixed catalog list. The selected entries feed the
 * pager adapter, and navGridList feeds the management grid with selected entries first, then the
 * unselected ones. Tapping the manage icon posts OPEN_START to mHandler, which slides the panel
 * down; when the slide ends, SHOW_END fixes the panel in place with layout(). Closing reverses
 * this, and HIDE_END calls notifyViewPager, which rebuilds the tabs from the saved ids and reuses
 * cached fragments by index.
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
import com.unicom.yiqiwo.widget.NavCategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabOfLife extends Fragment implements Thread.UncaughtExceptionHandler {

	/**
	 * Tag under which uncaughtException saves its crash log.
	 */
	private String TAG = "FragmentTabOfLife";

	public NavCategoryTabStrip tabs;
	private SelectTopNavAdapter selectTopNavAdapter;
	private LinearLayout topManageLayout;

	/**
	 * Fragment cache indexed by tab position, filled by getItem and notifyViewPager; pages are
	 * reused from here rather than recreated.
	 */
	private List<Fragment> itemFragment;
	private RotateAnimation upAnimation, downAnimation;
	private ImageView catagoryTipsIv, categoryManage;
	private GridView navGridView;// 栏目管理视图
	private ViewPager mViewPager;

	private List<CatalogsData> selectedNavList;// 选中每个栏目list，主要和手动切换tab时有关

	private List<CatalogsData> navGridList;// 用于填充顶部下拉框中内容

	private List<CatalogsData> navList;// 温馨提示：一定不能通过页面上得到每个tab选中情况。必须新增一个容器。来存储选中的tab条目

	/**
	 * Panel bounds captured at the start of showTopManageView, before it moves; HIDE_END restores
	 * them and the hide distance is computed from topManageBottom.
	 */
	private int topManageTop, topManageBottom;
	/**
	 * 40dp in pixels; added to the slide distance so the open panel sits below the top bar instead
	 * of under it.
	 */
	private int topBarHeight;
	private MyPagerAdapter adapter;

	/**
	 * Stays true until the first visible onResume or onHiddenChanged(false), which clears it
	 * instead of calling refresh.
	 */
	private boolean isInit = true;

	/**
	 * Message codes for mHandler: the *_END codes are sent when a panel slide finishes, the
	 * *_START codes begin one.
	 */
	private final int SHOW_END = 1;
	private final int HIDE_END = 2;
	private final int OPEN_START = 3;
	private final int HIDE_START = 4;;

	private boolean isNavMenuShow = false;// 栏目管理菜单是否显示

	private boolean hidden = false;// fragment是否隐藏了

	/**
	 * Handler bound to the looper of the thread that constructs the fragment; animation listeners
	 * post here so the end-of-slide layout work runs as a queued message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_END:
				isNavMenuShow = true;
				// A TranslateAnimation only shifts drawing, not bounds, so the animation is
				// cleared and layout() moves the real bounds to where the slide ended.
				topManageLayout.clearAnimation();
				// Re-enabled only here and in HIDE_END; the click listener disables it, so taps
				// during the 300 ms slide are ignored.
				categoryManage.setClickable(true);

				int left = 0;
				// New top is the old bottom plus the bar height, i.e. the old top moved by height
				// + topBarHeight, matching the slide distance. Example: old bottom 0, height 1152,
				// bar 120 gives bounds 120..1272.
				int top = topManageBottom + topBarHeight;
				int right = topManageLayout.getRight();
				int bottom = topManageBottom + topManageLayout.getHeight() + topBarHeight;
				topManageLayout.layout(left, top, right, bottom);
				showItemAnim();
				// The main activity's cancel layout stays shown while the panel is open;
				// hideTopManageView hides it again.
				WOMainActivity.getInstance().showCancelLayout();
				break;
			case HIDE_END:
				isNavMenuShow = false;
				topManageLayout.clearAnimation();
				int left2 = 0;
				int right2 = topManageLayout.getRight();
				// Puts the panel back at the bounds recorded before it opened.
				topManageLayout.layout(left2, topManageTop, right2, topManageBottom);
				categoryManage.setClickable(true);
				// Runs only after the panel has closed, so catalog changes made in the grid are
				// applied to the tabs at that point.
				notifyViewPager();
				break;
			case OPEN_START:
				showTopManageView();
				break;
			case HIDE_START:
				hideTopManageView();
				break;
			}
		}
	};

	private boolean needRefreshPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up later through the activity in initView, not from this returned view.
		return inflater.inflate(R.layout.fragment_tab_life, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called here because initView uses getActivity().findViewById, which only finds this
		// fragment's views once they are in the activity's hierarchy.
		initView();
	}

	private void initView() {
		tabs = (NavCategoryTabStrip) getActivity().findViewById(R.id.index_life_category_strip);
		mViewPager = (ViewPager) getActivity().findViewById(R.id.index_life_view_pager);
		categoryManage = (ImageView) getActivity().findViewById(R.id.index_life_category_manage_iv);

		// 已设置的栏目少于3个时，使用默认栏目
		if (WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size() < 3) {
			// Default ids 0 to 3 select the first four entries of navList in that order; they are
			// saved before initDatas, which reads them.
			ArrayList<Integer> lifeNavList = new ArrayList<Integer>();
			lifeNavList.add(0);
			lifeNavList.add(1);
			lifeNavList.add(2);
			lifeNavList.add(3);
			WOApplication.getInstance().getWoAppInfo().setLifeCatalogs(lifeNavList);
		}

		initDatas();
		// Limit equals the tab count, so every page stays alive once created; with 4 tabs the
		// limit is 4.
		mViewPager.setOffscreenPageLimit(selectedNavList.size());
		// The adapter keeps this same list instance; notifyViewPager clears and refills it in
		// place.
		adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), selectedNavList);
		
		mViewPager.setAdapter(adapter);

		
		tabs.setViewPager(mViewPager);

		// Opening rotates the icon 0 to 180 degrees about its center and closing rotates 180 to
		// 360; fillAfter keeps each end angle, so the icon ends where it started after a full
		// open-close cycle.
		upAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setFillAfter(true);// 设置保持动画最后的状态
		upAnimation.setInterpolator(new AccelerateInterpolator());
		// 设置动画时间
		upAnimation.setDuration(300);
		// 设置动画的重复次数
		upAnimation.setRepeatCount(0);
		// 设置动画的循环模式
		upAnimation.setRepeatMode(Animation.REVERSE);

		downAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setFillAfter(true);// 设置保持动画最后的状态
		downAnimation.setInterpolator(new AccelerateInterpolator());
		// 设置动画时间
		downAnimation.setDuration(300);
		// 设置动画的重复次数
		downAnimation.setRepeatCount(0);
		// 设置动画的循环模式
		downAnimation.setRepeatMode(Animation.REVERSE);

		categoryManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before toggling; SHOW_END or HIDE_END enables it again once the slide
				// finishes.
				categoryManage.setClickable(false);
				toggleTopNavManageView();
			}
		});

		// 虚化下拉框相关
		topManageLayout = (LinearLayout) getActivity().findViewById(R.id.index_life_top_hiden_manage_layout);
		topBarHeight = DensityUtils.dp2px(getActivity(), 40);
		int topBaseHeight = ScreenUtils.getScreenHeight(getActivity());
		// Panel height is 60% of screen height, and an equal negative top margin places it fully
		// above its normal spot. Example: 1920 px screen gives height 1152 and margin -1152.
		int appViewPagerHeight = topBaseHeight * 6 / 10;
		LinearLayout.LayoutParams manageLayoutParams = (LinearLayout.LayoutParams) topManageLayout.getLayoutParams();
		manageLayoutParams.height = appViewPagerHeight;
		manageLayoutParams.setMargins(0, -appViewPagerHeight, 0, 0);
		topManageLayout.setLayoutParams(manageLayoutParams);

		catagoryTipsIv = (ImageView) getActivity().findViewById(R.id.index_life_top_manage_tips_iv);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) catagoryTipsIv.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(getActivity());
		// Width is 3/7 of the screen and height keeps a 1232:287 ratio. Example: 1080 px screen
		// gives width 462 and height (int)(462 * 287 / 1232.0) = 107.
		layoutParams.width = screenWidth * 3 / 7;
		layoutParams.height = (int) (layoutParams.width * 287 / 1232.0);
		catagoryTipsIv.setLayoutParams(layoutParams);

		navGridView = (GridView) getActivity().findViewById(R.id.index_life_top_manage_gridview);
		// The grid adapter holds navGridList, which notifyViewPager clears and refills in place.
		selectTopNavAdapter = new SelectTopNavAdapter(getActivity(), navGridList, false);
		navGridView.setAdapter(selectTopNavAdapter);
		tabs.setOnFragmentPageChangeListener(new NavCategoryTabStrip.OnFragmentPageChangeListener() {

			@Override
			public void onPageChange(int position) {
				// Reloads the page only if its fragment is already cached; the cast holds because
				// getItem and notifyViewPager only add NewsFragment instances.
				if(itemFragment!=null&&itemFragment.size()>position){
					((NewsFragment)itemFragment.get(position)).reloadPage();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// While hidden, resuming does nothing; the first visible resume only clears isInit.
		if (!hidden) {
			if (!isInit) {
				refresh();
			} else {
				isInit = false;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stored so onResume can skip a refresh while the fragment is hidden.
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

	private void initDatas() {
		// Catalog ids 0 to 4 equal each entry's index in navList, since the saved ids are used as
		// indexes into it.
		navList = new ArrayList<CatalogsData>();

		selectedNavList = new ArrayList<CatalogsData>();
		itemFragment = new ArrayList<Fragment>();
		navGridList = new ArrayList<CatalogsData>();
		CatalogsData catalogsData = new CatalogsData();
		catalogsData.setCatalogsId(0);
		catalogsData.setNavName(getActivity().getString(R.string.wo_page_life_category_name9));
		catalogsData.setUrl(getActivity().getString(R.string.wo_page_flow_category_url9));
		catalogsData.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url9));
		navList.add(catalogsData);
		catalogsData = new CatalogsData();
		catalogsData.setCatalogsId(0);
		catalogsData.setNavName(getActivity().getString(R.string.wo_page_life_category_name1));
		catalogsData.setUrl(getActivity().getString(R.string.wo_page_flow_category_url1_1));
		catalogsData.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url1));

		catalogsData = new CatalogsData();
		catalogsData.setCatalogsId(1);
		catalogsData.setNavName(getActivity().getString(R.string.wo_page_life_category_name3));
		catalogsData.setUrl(getActivity().getString(R.string.wo_page_flow_category_url3));
		catalogsData.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url3));
		navList.add(catalogsData);
		catalogsData = new CatalogsData();
		catalogsData.setCatalogsId(2);
		catalogsData.setNavName(getActivity().getString(R.string.wo_page_life_category_name4));
		catalogsData.setUrl(getActivity().getString(R.string.wo_page_flow_category_url4));
		catalogsData.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url4));
		navList.add(catalogsData);
		catalogsData = new CatalogsData();
		catalogsData.setCatalogsId(3);
		catalogsData.setNavName(getActivity().getString(R.string.wo_page_life_category_name7));
		catalogsData.setUrl(getActivity().getString(R.string.wo_page_flow_category_url7));
		catalogsData.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url7));
		navList.add(catalogsData);
		catalogsData = new CatalogsData();
		catalogsData.setCatalogsId(4);
		catalogsData.setNavName(getActivity().getString(R.string.wo_page_life_category_name8));
		catalogsData.setUrl(getActivity().getString(R.string.wo_page_flow_category_url8));
		catalogsData.setEndUrl(getActivity().getString(R.string.wo_page_flow_category_end_url8));
		navList.add(catalogsData);

		for (int i = 0; i < WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size(); i++) {
			// Saved values are catalog ids, and each id is its catalog's index in navList, so each must lie
			// between 0 and navList.size() - 1. Their order sets the tab order.
			navList.get(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(i)).setSelected(true);
			selectedNavList.add(navList.get(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(i)));
		}

		// Grid order: selected catalogs in saved tab order, then unselected ones in navList order.
		// Example: saved [2, 0] gives grid ids 2, 0, 1, 3, 4.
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Saves the exception's string form through CrashHandler under TAG.
		CrashHandler.getInstance().saveCatchLog(TAG, ex + "");
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Catalogs shown as pages; titles and the URLs of new pages come from here.
		 */
		List<CatalogsData> catalogs = new ArrayList<CatalogsData>();

		public MyPagerAdapter(FragmentManager fm, List<CatalogsData> catalogs) {
			super(fm);
			this.catalogs = catalogs;
		}

		/**
		 * notifyDataSetChanged makes the pager ask getItemPosition about each page, so
		 * needRefreshPage must be set before this call.
		 */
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
			Fragment activityFragment;
			// The list cache keeps one instance per position so notifyViewPager can retarget it
			// later. Example: cache size 4 and position 4 gives 3 < 4, so a new fragment is
			// created and appended at index 4.
			if (itemFragment.size() - 1 < position) {
				activityFragment = NewsFragment.newInstance(position, catalogs.get(position).getUrl(), catalogs.get(position).getEndUrl(), true);
				itemFragment.add(activityFragment);
			} else {
				activityFragment = itemFragment.get(position);
			}
			return activityFragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-add every page on reloadData;
			// POSITION_UNCHANGED keeps the current pages.
			if (needRefreshPage) {
				return POSITION_NONE;
			} else {
				return POSITION_UNCHANGED;
			}
		}
	}

	// 管理tab上顶点击响应函数
	public void toggleTopNavManageView() {
		// Opening marks the current tab's title in the grid, then starts the slide through
		// mHandler.
		if (isNavMenuShow) {
			hideTopManageView();
		} else {
			if (navList != null) {
				selectTopNavAdapter.setCurCatalogsTitle(tabs.getCurrentTitle());
				selectTopNavAdapter.notifyDataSetChanged();
			}
			mHandler.sendEmptyMessage(OPEN_START);
		}
	}

	/**
	 * 栏目管理 展示
	 */
	public void showTopManageView() {
		categoryManage.startAnimation(upAnimation);
		// Read before the slide starts; after SHOW_END these bounds have moved and could no longer
		// be recovered.
		topManageTop = topManageLayout.getTop();
		topManageBottom = topManageLayout.getBottom();
		// Distance is height + topBarHeight, the same shift SHOW_END applies with layout().
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, topManageLayout.getHeight() + topBarHeight);
		animation.setDuration(300);
		animation.setStartOffset(0);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.sendEmptyMessage(SHOW_END);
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
	 * 栏目管理 隐藏
	 */
	public void hideTopManageView() {
		// Ignored unless the panel is open, so the bounds recorded on opening are set.
		if (isNavMenuShow) {
			categoryManage.startAnimation(downAnimation);
			WOMainActivity.getInstance().hideCancelLayout();
			// After SHOW_END, getBottom() is topManageBottom + height + bar, so this distance
			// works out to minus the height. Example: height 1152, bar 120 gives -1152; HIDE_END
			// then restores the recorded bounds.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, topManageBottom - topManageLayout.getBottom() + topBarHeight);
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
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

	private void showItemAnim() {
		// A 3 dp, 50 ms nudge of the grid once the panel is open; without fillAfter the grid
		// returns to its place.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, DensityUtils.dp2px(getActivity(), 3));
		animation.setDuration(50);
		animation.setInterpolator(new AccelerateInterpolator());
		navGridView.startAnimation(animation);
	}

	private void notifyViewPager() {
		// 点击完修改按钮并消失后，要根据情况重置当前页面内容

		// 判断当前tab页面是否需要变化
		// 若需要，就重新添加数据，并处理相关工作

		needRefreshPage = isNeedRefreshPage();

		// needRefreshPage is computed first because isNeedRefreshPage compares this list, before
		// it is cleared, with the saved ids.
		if (selectedNavList.size() > 0) {
			selectedNavList.clear();
		}
		// Rebuilds the tabs from the saved ids in saved order, with the same indexing rule as
		// initDatas.
		for (int i = 0; i < WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size(); i++) {
			navList.get(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(i)).setSelected(true);
			CatalogsData temp = navList.get(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(i));
			selectedNavList.add(temp);
			// Fragments are reused by index. Index i equals the cache size only when a new tab is
			// added past the end. An existing fragment is always retargeted to the catalog now at
			// its index. Cached fragments beyond the new tab count are kept.
			if (i == itemFragment.size()) {
				// 新加
				itemFragment.add(NewsFragment.newInstance(temp.getCatalogsId(), temp.getUrl(), temp.getEndUrl(), true));
			} else {
				// 修改内容
				((NewsFragment) itemFragment.get(i)).setUrl(temp.getCatalogsId(), temp.getUrl(), temp.getEndUrl());
			}
		}
		// 通过needRefreshPage标志更改getItemPosition(Object object)的返回值来刷新页面
		adapter.reloadData(selectedNavList);
		// The tab strip gets the same flag so it redraws in step with the pager.
		tabs.notifyDataSetChanged(needRefreshPage);
		mViewPager.setOffscreenPageLimit(selectedNavList.size());

		// Refills the grid in place with the same ordering as initDatas, so the grid adapter sees
		// the new order.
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
	 * 确定当前响应用户选择后，是否需要更改tab页内容：栏目减少时需要刷新，
	 * 否则比较两者共同长度内的栏目顺序，有不同就要刷新页面
	 */
	private boolean isNeedRefreshPage() {
		// Growing from exactly 3 tabs to more keeps the pages. Fewer tabs than before always
		// refreshes. Otherwise the ids over the shared length are compared. Example: old [0, 1, 2,
		// 3] and saved [0, 2, 1, 3, 4] differ at index 1, so the result is true.
		if (selectedNavList.size() == 3 && WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size() > 3) {
			return false;
		} else if (WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size() < selectedNavList.size()) {
			return true;
		} else {
			int limitSize;
			// limitSize is the smaller of the two sizes, so neither list is read past its end.
			if (selectedNavList.size() < WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size()) {
				limitSize = selectedNavList.size();
			} else {
				limitSize = WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size();
			}
			for (int i = 0; i < limitSize; i++) {
				if (selectedNavList.get(i).getCatalogsId() != WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(i)) {
					return true;
				}
			}
			return false;
		}
	}

}
