package com.unicom.yiqiwo.view;

/**
 * 可选择选项接口
 */
public interface SelectionState {
	
	/**
	 * 是否可选择
	 * @return
	 */
	boolean isSelectable();
	
	/**
	 * 选中状态
	 * @return
	 */
	boolean isChecked();
	
}
