/*
 * Supplies per-position layout ids and view types to MultiItemCommonAdapter.
 */
package com.unicom.yiqiwo.adapter.listview;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int position, T datas);

    int getViewTypeCount();

    int getItemViewType(int position, T datas);
}
