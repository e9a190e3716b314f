/*
 * Shows the add-card layout with the shared top-bar title set to the add-card text, and closes
 * itself when topBackClick is called.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOBaseActivity;

/**
 * 添加卡片页面
 *
 */
public class IndexAddCardContentActivity extends WOBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_add_card_content);
		TextView titleTv = (TextView) findViewById(R.id.common_center_tv);
		titleTv.setText("添加卡片");
		initData();
	}

	private void initData() {
		
	}
	
	/**
	 * 点击返回按钮
	 * @param v
	 */
	public void topBackClick(View v) {
		// Finishing returns to the screen that started this one.
		finish();
	}
	
}
