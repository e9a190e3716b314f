/*
 * Sets up the app store screen: onCreate gives the AppStoreWrapperImpl singleton the application
 * context, sets the container layout and adds a MainFragment into it. The private test method
 * instead builds its own AppStoreWrapper, shows a WelcomeView over a fresh copy of the same
 * layout, and registers a runnable that hides it plus a listener that toasts the upgrade count. It
 * then opens a search result screen and sends one request each to the AppManager, SearchManager
 * and BusinessManager singletons, whose callbacks do nothing with the results.
 */
package com.velvotia.appstore;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.manager.BusinessManager;
import com.velvotia.appstore.manager.ManagerCallback;
import com.velvotia.appstore.manager.SearchManager;
import com.velvotia.appstore.view.WelcomeView;
import com.velvotia.appstore.view.fragment.MainFragment;

public class TestMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application context lives as long as the process, so keeping it in a singleton does
		// not hold on to this activity after it is destroyed. It is set before the layout and
		// fragment are created.
		AppStoreWrapperImpl.getInstance().setApplicationContext(getApplicationContext());
		
		setContentView(R.layout.as_activity_testmain);
		
		FragmentManager fm  = getSupportFragmentManager();
		// commit only schedules the transaction, so MainFragment is attached on a later
		// main-thread pass rather than before onCreate returns.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.zkas_main_fragment_container, new MainFragment());
		ft.commit();
	}
	
	
	@SuppressWarnings("unused")
	private void test(){
		
		AppStoreWrapper wrapper = new AppStoreWrapper(getApplicationContext());
		
		// With a null root and attachToRoot false, inflate returns the layout's own root view. The
		// cast throws ClassCastException if that root is not a ViewGroup.
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.as_activity_testmain, null, false);
		setContentView(view);
		
		final WelcomeView welcomeView = new WelcomeView(this);
		// Added last, the welcome view is drawn after the layout's existing children.
		view.addView(welcomeView);
		
		// welcomeView is final so this anonymous Runnable can capture it.
		wrapper.setWelcomeGoneRunnable(new Runnable() {
			@Override
			public void run() {
				welcomeView.setVisibility(View.GONE);
			}
		});
		
		wrapper.setAppUpgradeCountListener(new AppStoreWrapper.AppUpgradeCountListener() {
			@Override
			public void appUpgradeCount(int cnt) {
				// TestMainActivity.this is needed because plain this here is the listener object,
				// not a Context.
				Toast toast = Toast.makeText(TestMainActivity.this, "appUpgradeCount : " + cnt, Toast.LENGTH_LONG);
				toast.show();
			}
		});
		
		wrapper.startSearchResultActivity(getApplicationContext(), "dosnap");
		
		// The same AppInfo is passed to loadAppDetail and later to loadRelated, with pkg and id
		// set to the same string.
		AppInfo info = new AppInfo();
		info.pkg = "com.xitek.dosnap";
		info.id = "com.xitek.dosnap";
		info.type = 1003;
		// Both callback methods are empty, so success and failure alike are ignored; the same
		// holds for every request below.
		AppManager.getInstance().loadAppDetail(info, new ManagerCallback() {
			
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		AppManager.getInstance().loadRandomApps(new ManagerCallback() {
			
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		AppManager.getInstance().loadLabel(6, new ManagerCallback() {
			
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		AppManager.getInstance().loadRank(7, new ManagerCallback() {
			
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		AppManager.getInstance().loadType(1001, new ManagerCallback() {
			
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		AppManager.getInstance().loadRelated(info, 1, new ManagerCallback() {
			
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		SearchManager.getInstance().loadHotwords(new ManagerCallback() {
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		SearchManager.getInstance().search("游戏", new ManagerCallback() {
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
		
		BusinessManager.getInstance().loadAd(null);
		
		BusinessManager.getInstance().loadBanners(new ManagerCallback() {
			@Override
			public void onSuccess(String type, int dataType, int page, int num, boolean endPage) {
			}
			
			@Override
			public void onFailure(String type, int dataType, Throwable error, int errorNo, String message) {
			}
		});
	}
	
}
