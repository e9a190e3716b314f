/*
 * Adapter for a demo ListView. It extends the project's BaseAdapter for DataItem rows and also
 * implements ListAdapter, answering count, item and emptiness queries straight from the datas
 * list. getView builds a new TestHolder on each call, passing the adapter, position and item, and
 * returns that holder's view. Observers that the ListView registers are held in a
 * DataSetObservable.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseAdapter;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.model.bean.DataItem;
import com.unicom.yiqiwo.mvp.ui.holder.TestHolder;

import java.util.List;

/**
 * 演示列表的adapter: 作为ListView的ListAdapter, 每行由TestHolder生成; 也是base.common.BaseAdapter
 */
public class DemoAdapter extends BaseAdapter<DataItem, BaseRecyclerViewHolder> implements ListAdapter {
    /**
     * Holds the DataSetObservers the ListView registers and unregisters through the two methods at
     * the end.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public DemoAdapter(Context context, List<DataItem> datas) {
        super(context, R.layout.view_item_lv_test, datas);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, DataItem data, int position) {
        // A null item shows empty text instead of throwing.
        holder.setText(R.id.tv, data == null ? "" : data.getName());
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call creates a fresh row through TestHolder.
        return new TestHolder(context, parent, this, position, datas.get(position)).getView();
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same layout, so there is a single view type.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return datas.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
