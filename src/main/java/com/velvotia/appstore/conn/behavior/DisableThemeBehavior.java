/*
 * Behavior subclass with no fields of its own, built with code 1.
 */
package com.velvotia.appstore.conn.behavior;

public class DisableThemeBehavior extends Behavior {
	public DisableThemeBehavior() {
		super(1);
	}
}
