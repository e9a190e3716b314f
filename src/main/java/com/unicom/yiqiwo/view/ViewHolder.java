/*
 * Holds one inflated list row and caches its child views. The holder is stored as the row's tag,
 * so a recycled convertView yields the same holder. obtain reuses or inflates a row and records
 * the position being bound. getView looks up each child id once and then serves it from the cache.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView 的通用 ViewHolder: 以自身为 tag 复用 convertView, 缓存子View
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layout) {
        itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layout, int position) {
        // A convertView whose tag is not a ViewHolder is not reused. A reused row keeps the layout
        // it was inflated with, whatever layout is passed.
        ViewHolder holder = convertView != null && convertView.getTag() instanceof ViewHolder
                ? (ViewHolder) convertView.getTag() : new ViewHolder(context, parent, layout);
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public View getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            // A null result is stored but still reads as missing, so an absent id is searched
            // again on every call.
            views.put(id, v);
        }
        return v;
    }
}
