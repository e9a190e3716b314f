/*
 * An activity listing the phone numbers in the shared static ChatConfig.numberList and returning
 * the user's choice as its result. initComponent finds the list view and initData attaches the
 * adapter to it, so initComponent must run first. Any touch that reaches the activity itself
 * rather than a row closes it with result code -1.
 */
package com.obvonix.wowchat.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.ChatConfig;

/**
 * Activity shown as a popup listing ChatConfig.numberList; it returns RESULT_FIRST_USER plus the
 * tapped row index as the result code.
 */
public class VideoCallSelectPopupWindow extends BaseActivity {
	
	private ListView freeNumberList;
	private String nickName;
	private CustomAdapter adapter;
	
	
	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.widget_select_popupwindow);
		
	}

	@Override
	protected void initComponent() {
		freeNumberList = (ListView) findViewById(R.id.freeNumberList);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		nickName = intent.getStringExtra("nickName");
		adapter = new CustomAdapter();
		freeNumberList.setAdapter(adapter);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// -1 is Activity.RESULT_OK, a value no row can produce, since row results start at
		// RESULT_FIRST_USER.
		setResult(-1);
		this.finish();
		return true;
	}
	
	private void makeVideoCall(final int position) {

	}

	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter reads the static list on every call rather than keeping a copy, so
			// changes to the list show only after the adapter is notified.
			return ChatConfig.numberList.size();
		}

		@Override
		public Object getItem(int position) {
			return ChatConfig.numberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled; the click listener is set again on each bind so a reused
			// view reports its current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_popu_window, null);
			}
			TextView numberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
			RelativeLayout numberLayout = (RelativeLayout)convertView.findViewById(R.id.numberLayout);
			numberTextView.setText(ChatConfig.numberList.get(position).getPhoneNumber());
			numberLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Row positions start at 0, so a chosen number yields RESULT_FIRST_USER or more,
					// never RESULT_CANCELED.
					setResult(RESULT_FIRST_USER + position);
					finish();
				}
			});
			return convertView;
		}

	}
}
