/*
 * Mirrors the page's load progress on a progress bar and keeps the latest title reported for the
 * page, for callers to read through getPageTitle.
 */
package com.unicom.yiqiwo.web;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 可显示加载进度条，并且可以自动更新页
 * 面标题的WebChromeClient
 *
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private ProgressBar progressBar; //加载页时用的进度条
    /**
     * Stays empty until the first title arrives, so getPageTitle returns "" before then.
     */
    private String pageTitle = "";

    public ProgressWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Below 100 it is re-shown only if it was INVISIBLE, so a bar
        // set to GONE elsewhere stays hidden while its progress still updates.
        if (newProgress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        pageTitle = title;
        super.onReceivedTitle(view, title);
    }

    public String getPageTitle() {
        return pageTitle;
    }

}
