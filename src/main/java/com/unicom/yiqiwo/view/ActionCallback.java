package com.unicom.yiqiwo.view;

/**
 * 通用Action回调接口
 */
public interface ActionCallback {
	/**
	 * 执行回调操作
	 */
	void execute();
}
