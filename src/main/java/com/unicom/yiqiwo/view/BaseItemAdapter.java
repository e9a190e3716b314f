/*
 * Base list adapter over a caller-supplied List: count, items and ids come straight from that
 * list, and getView gets a row holder for one fixed layout through ViewHolder.obtain. It then
 * hands that holder to the subclass's bindView before returning the holder's item view, so
 * subclasses only implement bindView.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter基类对象
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
	
	/**
	 * 上下文对象
	 */
	protected Context context;
	
	/**
	 * inflater对象
	 */
	protected LayoutInflater inflater;
	
	/**
	 * 数据源列表
	 */
	protected List<T> items;
	
	/**
	 * Item Layout的资源ID
	 */
	private int layoutRes;
	
	/**
	 * 构造方法
	 * @param context
	 * @param items
	 * @param layoutRes
	 */
	public BaseItemAdapter(Context context, List<T> items, int layoutRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutRes = layoutRes;
	}
	
	@Override
	public int getCount() {
		// The list reference is stored, not copied, so edits to it change the count the view sees.
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent, layoutRes, position);
		try {
			bindView(viewHolder, getItem(position), position);
		} catch (Exception e) {
			// catch viewholder bind exceptions
		}
		// The row is returned even when bindView threw, so a partly bound row can appear.
		return viewHolder.getItemView();
	}

	/**
	 * View绑定
	 * @param view
	 * @param item
	 * @param position
	 */
	public abstract void bindView(ViewHolder view, T item, int position);
	
	
}
