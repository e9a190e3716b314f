/*
 * Generic RecyclerView adapter: every row is inflated from one layout into a plain
 * BaseRecyclerViewHolder, and binding passes the row's item, or null, to the subclass's convert.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * description: RecyclerView 的 Adapter 基类, 每项用 layoutId 布局, 由 convert 绑定数据。
 */
public abstract class BaseAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected int layoutId;
    protected List<T> datas;

    public BaseAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes a new empty one, so getDatas returns a list callers can fill.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public List<T> getDatas() {
        return datas;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast is unchecked and the object is always a BaseRecyclerViewHolder, so VH has to be
        // that class for the holder to be used as VH.
        return (VH) new BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /** 位置超出数据时 (无限循环的列表) 数据为 null, 由 convert 自行取数 */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // With getItemCount equal to the list size, null appears only when a subclass reports more
        // items; with 3 items, position 5 gets null.
        convert(holder, position < datas.size() ? datas.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected abstract void convert(VH holder, T data, int position);
}
