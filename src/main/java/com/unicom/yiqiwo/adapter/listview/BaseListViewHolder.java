/*
 * Per-row helper for ListView adapters: a holder inflates one layout, stores itself as the row's
 * tag and caches child views after their first lookup. get is the entry point. It reuses the
 * holder on a recycled row only when that holder was built for the same layout id, and otherwise
 * inflates a new row. CommonAdapter calls get in getView and returns getConvertView.
 */
package com.unicom.yiqiwo.adapter.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用 ViewHolder：保存在行 View 的 tag 中，缓存查找过的子 View。
 */
public class BaseListViewHolder {

    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    /**
     * Compared in get so that a row inflated from another layout is never reused.
     */
    private int mLayoutId;
    private int mPosition;

    private BaseListViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mLayoutId = layoutId;
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    public static BaseListViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof BaseListViewHolder
                && ((BaseListViewHolder) convertView.getTag()).mLayoutId == layoutId) {
            BaseListViewHolder holder = (BaseListViewHolder) convertView.getTag();
            // The row now shows another item, so only the position changes; cached child views
            // stay valid because the layout is the same.
            holder.mPosition = position;
            return holder;
        }
        return new BaseListViewHolder(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id yields null, which is stored too; a stored null reads as absent, so
            // that id is searched again on the next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if the caller's target type doesn't match the real view class, a
        // ClassCastException is thrown where the result is assigned.
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }
}
