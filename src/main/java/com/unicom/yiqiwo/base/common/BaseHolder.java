/*
 * Base for item holders whose constructor does all the work: it stores adapter, position and data,
 * asks the subclass for a view, tags that view with the holder, then binds the item.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * description: 列表项的 Holder: 构造时生成 view (以自身为 tag) 并绑定数据。
 */
public abstract class BaseHolder<T> {
    protected View view;
    protected BaseAdapter adapter;
    protected int position;
    protected T data;

    public BaseHolder(Context context, ViewGroup parent, BaseAdapter adapter, int position, T data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
        // createView and bindItem run inside this constructor, before subclass field initializers,
        // so they may use only their parameters and the fields set above.
        view = createView(context, parent);
        view.setTag(this);
        bindItem(data, position);
    }

    public abstract View createView(Context context, ViewGroup parent);

    protected abstract void bindItem(T data, int position);

    public View getView() {
        return view;
    }
}
