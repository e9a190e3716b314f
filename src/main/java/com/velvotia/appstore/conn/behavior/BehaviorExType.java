/*
 * Integer codes for extended behavior types, and their names; getTypeString returns
 * "BEHAVIOREX_TYPE_UNKNOWN" for any other code, such as 5.
 */
package com.velvotia.appstore.conn.behavior;

public class BehaviorExType {
	public static final int BEHAVIOR_TYPE_COMMON = 0;
	public static final int BEHAVIOR_TYPE_COMMON_EX = 1;
	public static final int BEHAVIOR_TYPE_STARTAPP = 2;
	
	public static String getTypeString(int type) {
		switch (type) {
		case BEHAVIOR_TYPE_COMMON:
			return "BEHAVIOR_TYPE_COMMON";
		case BEHAVIOR_TYPE_COMMON_EX:
			return "BEHAVIOR_TYPE_COMMON_EX";
		case BEHAVIOR_TYPE_STARTAPP:
			return "BEHAVIOR_TYPE_STARTAPP";

		default:
			return "BEHAVIOREX_TYPE_UNKNOWN";
		}
	}

}
