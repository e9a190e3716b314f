/*
 * Displays a web page whose URL and title come from the launching Intent's extras, in the layout's
 * WebView with JavaScript turned on.
 */
package com.velvotia.appstore.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvotia.appstore.R;

/**
 * A web page: extras "url" and "title".
 */
public class H5Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_activity_h5);
		((TextView) findViewById(R.id.as_title)).setText(getIntent().getStringExtra("title"));
		WebView web = (WebView) findViewById(R.id.as_webview);
		// A plain WebViewClient makes links load inside this WebView instead of being handed to
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			web.loadUrl(url);
		}
	}
}
