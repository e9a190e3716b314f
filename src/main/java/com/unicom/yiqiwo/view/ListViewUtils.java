/*
 * Sets a ListView's height to the sum of all its rows plus dividers, so every row fits without the
 * list scrolling itself.
 */
package com.unicom.yiqiwo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView操作Utils
 */
public class ListViewUtils {

	/**
	 * 重新计算ListView的高度
	 * @param listView
	 */
	public static void setListViewHeightByChildren(ListView listView) {         
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) 
			return;

		int totalHeight = 0;
		for (int i=0, len=listAdapter.getCount(); i<len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) is an unspecified spec, so each row takes its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three 50px rows with a 2px divider give 150 + 2×2 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);   
	}
	
}
