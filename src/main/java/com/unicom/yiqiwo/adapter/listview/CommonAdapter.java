/*
 * ListView adapter base for one row layout: getView gets a recycled or new BaseListViewHolder for
 * mLayoutId and hands it, with the item, to the subclass's convert. The list is held by reference,
 * so changes to it show after notifyDataSetChanged.
 */
package com.unicom.yiqiwo.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的通用 ListView 适配器：子类在 convert 中绑定数据。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no position is requested.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListViewHolder holder = BaseListViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        // convert should set every view it uses, since the holder may still show values from an
        // earlier row.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(BaseListViewHolder holder, T t);
}
