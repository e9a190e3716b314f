/*
 * Fragment counterpart of the letter-indexed list. A touch on the index bar scrolls listView to
 * the position stored for that letter in alphaIndexer and shows the letter in an overlay, which a
 * delayed runnable on handler hides again. initComponent must have run before any touch, since the
 * listener reads alphaIndexer, handler and myLetterOverLay directly.
 */
package com.obvonix.wowchat.base.controller;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.MyLetterListView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseIndexListFragment extends BaseListFragment {

	/** 字母导航,onTouch事件 */
	protected MyLetterListView letterListView;

	protected TextView myLetterOverLay;// 选择的TV

	public Map<String, Integer> alphaIndexer;// 存放存在的汉语拼音开头与listView中的位置的对应集合

	protected OverlayThread overlayThread;// 显示首字母TV的Thread

	protected Handler handler;

	@Override
	protected void initComponent(View layoutView) {
		letterListView = (MyLetterListView) getViewById(R.id.imsdk_myLetter);
		myLetterOverLay = (TextView) getViewById(R.id.imsdk_myLayoutOverLay);
		super.initComponent(layoutView);
		// The Handler is bound to the looper of the thread running initComponent, so the hide
		// runnable runs on that thread.
		handler = new Handler();
		alphaIndexer = new HashMap<String, Integer>();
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
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// Offset 0 puts the indexed row flush with the top of the list.
				listView.setSelectionFromTop(position, 0);
				myLetterOverLay.setText(s);
				myLetterOverLay.setVisibility(View.VISIBLE);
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
