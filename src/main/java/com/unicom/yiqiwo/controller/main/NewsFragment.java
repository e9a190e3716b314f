/*
 * Fragment showing one web page in an smtt WebView, with pull-to-refresh and a tap-to-retry
 * failure layout. newInstance stores the position, URL, end URL and flow flag as arguments, and
 * onCreate reads them back. onActivityCreated sets up the web view and a WOWebViewClientPage with
 * both its current and origin URL set to curUrl. Every reload goes through mHandler's
 * RESTART_LOAD, which reinitialises the client and loads its origin URL. Only the fragment at
 * position 0 starts loading by itself; the others load when reloadPage is called.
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
import com.unicom.yiqiwo.widget.RefreshableWebViewLayout;

public class NewsFragment extends Fragment {

    private final String TAG = NewsFragment.class.getSimpleName();
    private static final String ARG_IS_FLOW = "isFlow";
    private static final String ARG_POSITION = "position";
    private static final String ARG_URL = "url";
    private static final String ARG_END_URL = "endUrl";
    private static final int START_LOAD = 1;
    private static final int RESTART_LOAD = 2;
    /**
     * Set by the first reloadPage call and never cleared, so reloadPage triggers at most one load
     * per instance.
     */
    private boolean isReload = false;
    private int position;
    private String curUrl;
    private String endUrl;
    private boolean isFlow;
    private RefreshableWebViewLayout refreshableWebViewLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout loadFailLayout;
    private ProgressBar bar;
    private WebView webView;
    private WOWebViewClientPage woWebViewClient;
    private View rootView;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_LOAD:
                    // Sent only from onActivityCreated, after webView has been found.
                    webView.loadUrl(curUrl);
                    break;
                case RESTART_LOAD:
                    // reloadPage is public and can run before onActivityCreated, when webView is
                    // still null.
                    if (webView != null) {
                        woWebViewClient.setReInit();
                        webView.loadUrl(woWebViewClient.getOriginUrl());
                    }
                    break;
            }
        }
    };

    /**
     * Values stored in the arguments Bundle are handed back to the fragment when the system
     * recreates it.
     */
    public static NewsFragment newInstance(int position, String url, String endUrl, boolean isFlow) {
        NewsFragment f = new NewsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString(ARG_URL, url);
        b.putString(ARG_END_URL, endUrl);
        b.putBoolean(ARG_IS_FLOW, isFlow);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        curUrl = getArguments().getString(ARG_URL);
        endUrl = getArguments().getString(ARG_END_URL);
        isFlow = getArguments().getBoolean(ARG_IS_FLOW);
    }

    /**
     * Changes only these fields. After onActivityCreated the client already holds the earlier
     * URLs, so the new curUrl matters only to a START_LOAD still pending, and RESTART_LOAD keeps
     * loading the old origin URL.
     */
    public void setUrl(int position, String curUrl, String endUrl) {
        this.position = position;
        this.curUrl = curUrl;
        this.endUrl = endUrl;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_item_tab, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.tab_flow_main_load_fail);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.tab_loading_layout);
        webView = (WebView) rootView.findViewById(R.id.tab_flow_webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        refreshableWebViewLayout = (RefreshableWebViewLayout) rootView.findViewById(R.id.refreshable_layout);
        refreshableWebViewLayout.setOnRefreshListener(new RefreshableWebViewLayout.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessage(RESTART_LOAD);
            }
        }, 999);
        loadFailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The failure layout is hidden before the retry, so it shows again only if the
                // client reports another failure.
                loadFailLayout.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(RESTART_LOAD);
            }
        });
        bar = (ProgressBar) rootView.findViewById(R.id.tab_flow_progressBar);
        webView.setDownloadListener(WOMainActivity.getInstance().getWebViewDownLoadListener());
        webView.setWebChromeClient(new ProgressWebChromeClient(bar));
        woWebViewClient = new WOWebViewClientPage(getActivity(), webView, bar, loadFailLayout, loadingLayout);
        woWebViewClient.setUseCommonWebView(true);
        woWebViewClient.setEndUrl(endUrl);
        webView.setWebViewClient(woWebViewClient);
        woWebViewClient.setOnLoadFinishListener(new WOWebViewClientPage.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                refreshableWebViewLayout.finishRefreshing();
            }
        });
        woWebViewClient.setCurrentUrl(curUrl);
        woWebViewClient.setOriginUrl(curUrl);
        // Only the first page loads on its own: after 100 ms for a flow page and 500 ms otherwise.
        if (position == 0) {
            if (isFlow) {
                mHandler.sendEmptyMessageDelayed(START_LOAD, 100);
            } else {
                mHandler.sendEmptyMessageDelayed(START_LOAD, 500);
            }
        }
    }

    public void reloadPage() {
        if (!isReload) {
            isReload = true;
            mHandler.sendEmptyMessage(RESTART_LOAD);
        }
    }
}
