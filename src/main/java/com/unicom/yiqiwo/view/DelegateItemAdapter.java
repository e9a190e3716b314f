/*
 * Adapter whose row layout and view type per item come from a ViewTypeDelegate. With no delegate
 * it falls back to the base single-layout path. The base layout id is -1, so the delegate supplies
 * every layout.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 代理Item Adapter
 */
public abstract class DelegateItemAdapter<T> extends BaseItemAdapter<T> {

	/**
	 * View Type代理
	 */
	protected ViewTypeDelegate<T> delegate;
	
	/**
	 * 构造方法
	 * @param context
	 * @param items
	 * @param delegate
	 */
	public DelegateItemAdapter(Context context, List<T> items, ViewTypeDelegate<T> delegate) {
		super(context, items, -1);
		this.delegate = delegate;
	}

	@Override
	public int getViewTypeCount() {
		return delegate != null ? delegate.getTypeCount() : super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Android requires the returned type to lie in 0 to getTypeCount()-1, because row
		// recycling is keyed on it.
		return delegate != null ? delegate.getItemType(position, items.get(position)) : super
				.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (delegate == null) {
			return super.getView(position, convertView, parent);
		}
		int res = delegate.getLayoutId(position, getItem(position));
		ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent, res, position);
		// Unlike the base path, exceptions from bindView are not caught here.
		bindView(viewHolder, getItem(position), position);
		return viewHolder.getItemView();
	}

}
