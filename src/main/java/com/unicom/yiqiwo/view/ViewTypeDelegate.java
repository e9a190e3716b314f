package com.unicom.yiqiwo.view;

/**
 * View Type代理接口
 */
public interface ViewTypeDelegate<T> {

	/**
	 * 获取类型数量
	 */
	public int getTypeCount();
	
	/**
	 * 获取Item类型
	 * @param position
	 * @param data
	 * @return
	 */
	public int getItemType(int position, T data);
	
	/**
	 * 获取Layout ID
	 * @param position
	 * @param data
	 * @return
	 */
	public int getLayoutId(int position, T data);
}
