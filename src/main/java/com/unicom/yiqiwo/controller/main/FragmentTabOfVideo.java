/*
 * Shows a web page for this tab in a WebView inside a pull-to-refresh layout. The page URL is
 * built from a string resource, and WOWebViewClientPage is given the progress bar, loading layout
 * and load-failure layout. Loads go through a Handler: the initial load posts START_LOAD, and both
 * pulling to refresh and tapping the failure layout post RESTART_LOAD, which reloads curUrl. When
 * a load finishes, the refresh animation is stopped. isInit makes the first visible callback, from
 * onResume or onHiddenChanged, skip refresh.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.web.ProgressWebChromeClient;
import com.unicom.yiqiwo.network.WOWebViewClientPage;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.widget.RefreshableWebViewLayout;

public class FragmentTabOfVideo extends Fragment {

	private String TAG = FragmentTabOfVideo.class.getSimpleName();

	private RelativeLayout loadFailLayout;

	private WebView webView;

	private boolean hidden;

	private String curUrl;

	private String endUrl;

	/**
	 * Message codes for mHandler; both load curUrl, but RESTART_LOAD checks webView for null
	 * first.
	 */
	private static final int START_LOAD = 1;
	private static final int RESTART_LOAD = 2;

	private RefreshableWebViewLayout refreshableWebViewLayout;

	private WOWebViewClientPage woWebViewClient;

	private ProgressBar bar;

	private LinearLayout loadingLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_video, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		// curUrl and endUrl are built from the same resource, so the start URL and the end URL
		// given to the client are equal.
		curUrl = Util.getAPPClientUrl(getString(R.string.wo_hot_video));
		endUrl = Util.getAPPClientUrl(getString(R.string.wo_hot_video));
		loadFailLayout = (RelativeLayout) getActivity().findViewById(
				R.id.tab_video_main_load_fail);
		loadingLayout = (LinearLayout) getActivity().findViewById(
				R.id.tab_loading_layout);
		webView = (WebView) getActivity().findViewById(
				R.id.tab_video_webview);
		webView.setVisibility(View.VISIBLE);

		webView.getSettings().setJavaScriptEnabled(true);
		// Removes the bridge object of that name, if present, so page scripts cannot call it.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.getSettings().setSupportZoom(true);

		refreshableWebViewLayout = (RefreshableWebViewLayout) getActivity()
				.findViewById(R.id.video_refreshable_layout);
		refreshableWebViewLayout
				.setOnRefreshListener(
						new RefreshableWebViewLayout.PullToRefreshListener() {

							@Override
							public void onRefresh() {
								// Pulling down posts a reload rather than calling loadUrl
								// directly.
								mHandler.sendEmptyMessage(RESTART_LOAD);
							}
						}, 999);

		loadFailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the failure layout before the reload is queued, so the layout only comes
				// back if the client shows it again.
				loadFailLayout.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(RESTART_LOAD);
			}
		});

		bar = (ProgressBar) getActivity().findViewById(
				R.id.tab_video_progressBar);

		webView.setDownloadListener(WOMainActivity.getInstance()
				.getWebViewDownLoadListener());

		webView.setWebChromeClient(new ProgressWebChromeClient(bar));

		woWebViewClient = new WOWebViewClientPage(getActivity(), webView, bar,
				loadFailLayout, loadingLayout);
		woWebViewClient.setUseCommonWebView(true);
		woWebViewClient.setEndUrl(endUrl);

		webView.setWebViewClient(woWebViewClient);

		woWebViewClient
				.setOnLoadFinishListener(new WOWebViewClientPage.OnLoadFinishListener() {

					@Override
					public void onFinish() {
						// Ends the pull-to-refresh animation once the page has loaded.
						refreshableWebViewLayout.finishRefreshing();
					}
				});

		woWebViewClient.setCurrentUrl(curUrl);
		woWebViewClient.setOriginUrl(curUrl);

		// The first load is queued on the handler, so loadUrl runs after initView has returned.
		mHandler.sendEmptyMessage(START_LOAD);
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that builds the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case START_LOAD:
				webView.loadUrl(curUrl);
				break;
			case RESTART_LOAD:

				if (webView != null) {
					webView.loadUrl(curUrl);
				}
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			if (!isInit) {
				refresh();
			} else {
				isInit = false;
			}
		}

	}

	/**
	 * Starts true so the first visible onResume or onHiddenChanged only clears it, and the page is
	 * not reloaded right after the initial load.
	 */
	private boolean isInit = true;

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
}
