/*
 * Adapter base that fixes BaseAdapter's holder type to BaseRecyclerViewHolder. Both constructors
 * pass the context, item layout id and optional data list straight up.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;

import java.util.List;

/**
 * description:使用RecyclerView创建的列表项Adapter。
 */

public abstract class SimpleRecyclerViewAdapter<T> extends BaseAdapter<T,BaseRecyclerViewHolder> {

    /**
     * 描述: 构造函数。不带数据的构造函数
     */
    public SimpleRecyclerViewAdapter(Context context, int layoutId) {
        super(context,layoutId);
    }

    /**
     * 描述: 构造函数，带数据的构造函数
     */
    public SimpleRecyclerViewAdapter(Context context, int layoutId, List<T> listDatas) {
        super(context,layoutId,listDatas);
    }
}
