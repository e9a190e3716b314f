/*
 * Holds one list item's context, parent, adapter callback, position and data, and builds and
 * refreshes its view in two steps. inflate must run before getView returns anything: it asks the
 * subclass for the view and stores this holder as the view's tag, so a reused view can give back
 * its holder. bind then swaps in new data and a new position and lets the subclass fill the view.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * description: 可重复使用的ViewHolder，生成的view以自身作为tag。
 */

public abstract class ItemViewHolder<T> {

    public Context context;
    public BaseListAdapter<T> callback;
    public int position;
    public T data;
    public View view;
    public LayoutInflater inflater;
    public ViewGroup parent;

    /**
     * The constructor only stores its arguments and does not create a view.
     */
    public ItemViewHolder(Context context, ViewGroup parent, BaseListAdapter<T> callback, int position, T data) {
        this.context = context;

        this.parent = parent;
        this.callback = callback;
        this.position = position;
        this.data = data;
    }

    /**
     * 生成view，并把自身设置为view的tag
     */
    public void inflate() {
        // The inflater is kept for subclasses, since onCreateView is not handed one.
        inflater = LayoutInflater.from(context);
        view = onCreateView(context, parent);
        view.setTag(this);
    }

    public abstract View onCreateView(Context context, ViewGroup parent);

    public void bind(T data, int position) {
        this.data = data;
        this.position = position;
        onBindData(data, position);
    }

    protected abstract void onBindData(T data, int position);

    public View getView() {
        return view;
    }
}
