/*
 * Hosts a single web page. onCreate gets a title-less window with the web layout and binds the
 * WebView, then enables zoom, JavaScript and DOM storage and loads a fixed start address into it.
 * The steps run in this order because the settings need the bound WebView.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;

public class WOWebMainActivity extends FragmentActivity {
    @BindView(R.id.webview_activity)
    WebView webView;

    /**
     * Address first loaded into the WebView; set in initData.
     */
    private String originalUrl;

    /**
     * 进行页面 的初始化
     *
     * @param savedInstanceState
     * @param persistentState
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only the default behaviour for the persistable-state variant; all setup happens in the
        // one-argument onCreate.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.initview
        initView();
        //2.initdata
        initData();
        //3.initlistener
        initListener();

    }

    private void initView() {
        // Must be requested before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_web);
        //bufferknife 的初始化
        ButterKnife.bind(this);
    }

    private void initData() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //使得可以进行缩放
        webView.getSettings().setSupportZoom(true);
        //使js可用
        webView.getSettings().setJavaScriptEnabled(true);
        //设置DOMSTORE可用
        webView.getSettings().setDomStorageEnabled(true);
        originalUrl = "http://portal.example/";

        webView.loadUrl(originalUrl);

    }

    private void initListener() {

    }
}
