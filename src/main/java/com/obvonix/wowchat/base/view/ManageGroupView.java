/*
 * A RelativeLayout that inflates widget_manage_view into itself only when built in code from a
 * Context alone; the two AttributeSet constructors pass their arguments to RelativeLayout and add
 * no children.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obvonix.wowchat.R;

public class ManageGroupView extends RelativeLayout {
	public ManageGroupView(Context context) {
		super(context);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.widget_manage_view, this);

	}

	public ManageGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ManageGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
