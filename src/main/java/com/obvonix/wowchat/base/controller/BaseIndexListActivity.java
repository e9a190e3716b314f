/*
 * Adds a letter index bar to the pull-to-refresh list screen. Touching a letter looks it up in
 * alphaIndexer, scrolls the list to the mapped position, and shows the letter in an overlay that
 * hides itself after 600 ms. Subclasses fill alphaIndexer once their data is loaded.
 */
package com.obvonix.wowchat.base.controller;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.MyLetterListView;

import java.util.Hashtable;
import java.util.Map;

public abstract class BaseIndexListActivity extends BaseListActivity {

	/** 字母导航,onTouch事件 */
	protected MyLetterListView letterListView;

	protected TextView myLetterOverLay;// 选择的TV

	public Map<String, Integer> alphaIndexer;// 存放存在的汉语拼音开头与listView中的位置的对应集合

	protected OverlayThread overlayThread;// 显示首字母TV的Thread

	protected Handler handler;

	@Override
	protected void initComponent() {
		// Both views are looked up before super.initComponent(), which sets up listView, the
		// adapter and any header or footer.
		letterListView = (MyLetterListView) findViewById(R.id.imsdk_myLetter);
		myLetterOverLay = (TextView) findViewById(R.id.imsdk_myLayoutOverLay);
		super.initComponent();
		handler = new Handler();
		alphaIndexer = new Hashtable<String, Integer>();
		overlayThread = new OverlayThread();
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters that have no entry in the map are ignored, so the list does not scroll and
			// no overlay appears.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				listView.setSelectionFromTop(position, 0);
				myLetterOverLay.setText(s);
				myLetterOverLay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before posting restarts the 600 ms timer. Touching A
				// at 0 ms and B at 400 ms keeps the overlay visible until 1000 ms.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 600);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			myLetterOverLay.setVisibility(View.GONE);
		}
	}
}
