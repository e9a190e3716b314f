/*
 * Lets each position use its own layout, chosen by a MultiItemTypeSupport; with no support object
 * every method defers to CommonAdapter.
 */
package com.unicom.yiqiwo.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // No single layout id applies, so the superclass gets -1 and getView asks the support
        // object for a layout per position instead.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() 
    {
        return mMultiItemTypeSupport!=null?mMultiItemTypeSupport.getViewTypeCount():super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) 
    {
        // Android requires the type to fall in 0 to getViewTypeCount() - 1, so both support
        // methods must agree.
        return mMultiItemTypeSupport!=null?mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position)):super.getItemViewType(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (mMultiItemTypeSupport==null) {
			v=super.getView(position, convertView, parent);
		}else{
			// Gets this item's layout id, lets BaseListViewHolder.get work from convertView with
			// it, then convert fills the holder.
			final int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
			BaseListViewHolder viewHolder = BaseListViewHolder.get(mContext, convertView, parent, layoutId, position);
			convert(viewHolder, getItem(position));
			v=viewHolder.getConvertView();
		}
		return v;
	}

}
