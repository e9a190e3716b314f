/*
 * Feeds an Android list view from a list the adapter keeps by reference; subclasses only supply a
 * view holder. Each mutator edits or swaps that list and then calls notifyDataSetChanged. getView
 * makes and inflates a new holder when nothing is recycled, otherwise reuses the one in the
 * recycled view's tag, then binds the item.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * [简要描述]:
 * 实现base Adapter  简单类
 */
public abstract class BaseListAdapter<K> extends BaseAdapter {

    public List<K> items;

    private Context mContext;
    public BaseListAdapter(Context context, List<K> items) {
        mContext = context;
        this.items = items;
    }

    /**
     * Null is ignored. A different list replaces the current one only after the old list is
     * emptied in place, so other holders of it see it cleared.
     */
    public void setItems(List<K> items) {
        if (items != null) {
            if (this.items != null && this.items != items) {
                this.items.clear();
            }
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Creating the list on first use lets appends work after construction with null.
     */
    public void addItems(List<K> addItems){
        if (items == null) {
            items = new ArrayList<K>();
        }
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        K item = getItem(position);
        ItemViewHolder<K> holder = null;
        if (convertView == null) {
            holder = createViewHolder(mContext, parent, item, position);
            holder.inflate();
        } else {
            // This class never sets the tag, so each holder must attach itself to its view as the
            // tag.
            holder = (ItemViewHolder<K>)convertView.getTag();
        }
        holder.bind(item, position);
        return holder.getView();
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public K getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    public void removeItem(K item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public List<K> getItems() {
        return items;
    }

    public abstract ItemViewHolder<K> createViewHolder(Context context, ViewGroup parent, K item, int index);
}
