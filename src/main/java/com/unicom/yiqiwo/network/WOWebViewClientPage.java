/*
 * Routes every link clicked in an embedded WebView and switches the progress bar, loading layout
 * and failure layout around each page load. shouldOverrideUrlLoading handles each link itself:
 * share-scheme links open ShareActivity, two portal error pages and the login page are
 * intercepted, and other http(s) links either load in place or open a new CommonWebViewActivity.
 * The isInit flag decides whether the login page and outbound links are diverted. It is raised
 * when the find page or endUrl is reached, and cleared by the error page or setReInit.
 * onPageStarted sets isLoadSucc and onReceivedError clears it. onPageFinished reads it to show
 * either the page or the failure layout, then notifies the OnLoadFinishListener.
 */
package com.unicom.yiqiwo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.ShareActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.utils.WOLog;

public class WOWebViewClientPage extends WebViewClient {

	private WebView mWebView;
	/**
	 * Lets onPageStarted call reload exactly once, on the first page start this client sees.
	 */
	private boolean isFirstLoad = true;
	private boolean isUseCommonWebView = false;
	/**
	 * Once true, the login page triggers the login check and, in common-WebView mode, links other
	 * than originUrl and endUrl open a new activity.
	 */
	private boolean isInit = false;
	private Context mContext;
	private ProgressBar bar;
	private RelativeLayout loadFailLayout;
	private LinearLayout loadingLayout;
	/**
	 * Reset to true at each page start and set to false by onReceivedError, so onPageFinished can
	 * tell a failed load from a good one.
	 */
	private boolean isLoadSucc;
	private String currentUrl;
	private String endUrl;
	private String originUrl;
	private OnLoadFinishListener onLoadFinishListener;

	public WOWebViewClientPage(Context context, WebView webView) {
		this.mContext = context;
		this.mWebView = webView;
	}

	public WOWebViewClientPage(Context context, WebView webView, ProgressBar bar, RelativeLayout loadFailLayout, LinearLayout loadingLayout) {
		this.mContext = context;
		this.mWebView = webView;
		this.bar = bar;
		this.loadFailLayout = loadFailLayout;
		this.loadingLayout = loadingLayout;
	}

	/**
	 * Every path returns true, so the WebView never navigates on its own; pages load only through
	 * the view.loadUrl calls below.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// judge url is or not http
		WOLog.i("WebViewClient", "Url:\n" + url);
		// Non-http schemes are never loaded. Only share17wo links act, passing the whole link to
		// ShareActivity as "url"; any other scheme is dropped.
		if (!url.startsWith("http:") && !url.startsWith("https:")) {

			if (url.startsWith("share17wo")) {
				Intent mIntent = new Intent(mContext, ShareActivity.class);
				mIntent.putExtra("url", url);
				mContext.startActivity(mIntent);
			}
		} else {
			if (url.startsWith("http://wap.portal.example/placard-2.jsp") || url.startsWith("http://wap.portal.example/error.jsp")) {
				if (loadFailLayout != null)
					loadFailLayout.setVisibility(View.VISIBLE);
				return true;
			}

			// Before isInit the login page is simply swallowed. After it, a logged-in user sees
			// the failure layout; otherwise LoginActivity starts and this screen and the main
			// screen are finished, which requires mContext to be an Activity.
			if (url.startsWith(mContext.getString(R.string.wo_page_login))) {
				if (isInit) {
					if (WOApplication.getInstance().getUser_2().isLogined()) {
						if (loadFailLayout != null)
							loadFailLayout.setVisibility(View.VISIBLE);
						return true;
					}else {
						Intent mIntent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(mIntent);
						((Activity)mContext).finish();
						if (WOMainActivity.getInstance() != null) {
							WOMainActivity.getInstance().finishActivity();
							return true;
						}
					}
				}
				return true;
			}

			if (isUseCommonWebView) {
				if (isInit) {
					// Example: with originUrl "A" and endUrl "B", links to "A" or "B" load in this
					// view, while a link to "C" opens a new CommonWebViewActivity and this view
					// stays where it is.
					if ((originUrl != null && url.equals(originUrl)) || (endUrl != null && url.equals(endUrl))) {
						view.loadUrl(url);
					}else {
						Intent mIntent = new Intent(mContext, CommonWebViewActivity.class);
						mIntent.putExtra("url", url);
						mContext.startActivity(mIntent);
					}
				}else {
					view.loadUrl(url);
				}

			}else{
				view.loadUrl(url);
			}
		}
		// Reached only by links that the early returns above did not handle, so a find-page link
		// enables isInit for later navigation.
		if (url.startsWith(mContext.getString(R.string.wo_page_find))) {
			isInit = true;
		}
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		currentUrl = url;
		isLoadSucc = true;
		if (bar != null)
			bar.setVisibility(View.VISIBLE);
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
		if (true == isFirstLoad) {
			mWebView.reload();
			isFirstLoad = false;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// True unless onReceivedError fired between this load's onPageStarted and now.
		if (isLoadSucc) {
			if (bar != null)
				bar.setVisibility(View.GONE);
			if (loadingLayout != null)
				loadingLayout.setVisibility(View.GONE);
			if (mWebView.getVisibility() != View.VISIBLE)
				mWebView.setVisibility(View.VISIBLE);
			if (loadFailLayout != null && loadFailLayout.getVisibility() != View.GONE)
				loadFailLayout.setVisibility(View.GONE);
			// Reaching endUrl marks initialisation done, with the same effect as a find-page link.
			if (!isInit && endUrl != null && url.startsWith(endUrl)) {
				isInit = true;
			}
		} else {
			mWebView.setVisibility(View.INVISIBLE);
			if (bar != null)
				bar.setVisibility(View.GONE);
			if (loadingLayout != null)
				loadingLayout.setVisibility(View.GONE);
			if (loadFailLayout != null)
				loadFailLayout.setVisibility(View.VISIBLE);
		}
		// The error page clears isInit, so the login and link diversion stop until init is reached
		// again.
		if (url.startsWith(mContext.getString(R.string.wo_page_error))) {
			isInit = false;
		}

		if (onLoadFinishListener != null) {
			onLoadFinishListener.onFinish();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (loadFailLayout != null)
			loadFailLayout.setVisibility(View.VISIBLE);
		if (bar != null)
			bar.setVisibility(View.GONE);
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
		// The failure layout is already shown here; clearing the flag keeps onPageFinished from
		// hiding it again.
		isLoadSucc = false;
		WOLog.e("", "receive error: error code=" + errorCode + ",description:" + description);
		if (onLoadFinishListener != null) {
			onLoadFinishListener.onFinish();
		}
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public void setUseCommonWebView(boolean isUseCommonWebView) {
		this.isUseCommonWebView = isUseCommonWebView;
	}

	public void setEndUrl(String endUrl) {
		this.endUrl = endUrl;
	}

	public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
		this.onLoadFinishListener = onLoadFinishListener;
	}

	public interface OnLoadFinishListener {
		void onFinish();
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public String getOriginUrl() {
		return originUrl;
	}

	public void setReInit(){
		isInit = false;
	}
}
