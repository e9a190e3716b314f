/*
 * Shows the group skin logos held by GroupLogoUtil in a grid and marks one as selected. Grid
 * position n maps to logo id n + 1 for both the image and its stroke color. The cell at the
 * position given to setSelection gets a border in that logo's stroke color.
 */
package com.obvonix.wowchat.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.view.CircleImageView;

/**
 * Class Introduction
 * <皮肤设置页面GridView的adapter类>.
 *
 */
public class SkinGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * -1 means nothing is selected, so every cell draws a transparent border.
	 */
	private int mTempClickPosition = -1;

	/**
	 * Instantiates a new skin grid adapter.
	 *
	 * @param context
	 *            the context
	 */
	public SkinGridAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		/**
		 * 获取logo数量
		 */
		return GroupLogoUtil.getInstance().getLogoMapCount();
	}

	@Override
	public Object getItem(int position) {
		// Logo ids start at 1, so position 0 is logo 1; getView casts the value to Integer and
		// uses it as an image resource id.
		return GroupLogoUtil.getInstance().getLogoByLogoId(position + 1);
	}

	public String getItemStrokeColor(int position) {
		return GroupLogoUtil.getInstance().getLogoStrokeColorByLogoId(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the position; the grid redraws only when the caller triggers it, for example
	 * with notifyDataSetChanged.
	 */
	public void setSelection(int position) {
		mTempClickPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.item_group_skin, null);
		CircleImageView imgSkin = (CircleImageView) view.findViewById(R.id.img_skin);
		if (mTempClickPosition == position) {
			// Color.parseColor throws IllegalArgumentException if the stroke color string cannot
			// be parsed; since each view is newly inflated, unselected cells keep the layout's
			// default border width.
			imgSkin.setBorderColor(Color.parseColor(getItemStrokeColor(position)));
			imgSkin.setBorderWidth(7);
		} else {
			imgSkin.setBorderColor(Color.TRANSPARENT);
		}
		imgSkin.setImageResource((Integer) getItem(position));

		return view;
	}

}
