/*
 * Single-method callback that receives a code string through setCodeValue.
 */
package com.unicom.yiqiwo.base;

public interface SMSInteraction {

	public void setCodeValue(String code);
}
