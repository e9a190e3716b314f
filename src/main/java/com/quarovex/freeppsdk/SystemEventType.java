/*
 * Codes for onSystemEvent's type argument; both are nonzero, so zero matches neither.
 */
package com.quarovex.freeppsdk;

public interface SystemEventType {

	public static final int KICK_OUT = 0x01; //用户在另一终端登录，对此终端踢出处理
	public static final int USER_FORBIDDEN = 0x02; //用户被禁用或者删除
}
