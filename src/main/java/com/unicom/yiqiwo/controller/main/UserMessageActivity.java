/*
 * Shows a message screen whose title comes from the launching intent's "name" extra, with a banner
 * that opens a fixed web page in CommonWebViewActivity.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOBaseActivity;

public class UserMessageActivity extends WOBaseActivity {
	private String tabName;
	private TextView tabNameTv;
	private ImageView mBannerIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message);
		tabName = getIntent().getStringExtra("name");
		initView();
	}

	private void initView() {
		tabNameTv = (TextView) findViewById(R.id.common_center_tv);
		// A missing extra gives an empty title rather than whatever text the layout holds.
		if (tabName != null) {
			tabNameTv.setText(tabName);
		} else {
			tabNameTv.setText("");
		}

		mBannerIv = (ImageView) findViewById(R.id.message_banner_iv);
		mBannerIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page address travels to the web view screen as the "url" extra of this
				// intent.
				Intent intent = new Intent(UserMessageActivity.this, CommonWebViewActivity.class);
				intent.putExtra("url", "http://www.sojump.com/jq/7053615.aspx");
				startActivity(intent);
			}
		});
	}

	public void topBackClick(View v) {
		finish();
	}
}
