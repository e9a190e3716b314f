/*
 * Adds codes 100 to 104 to the inherited 1 to 3, so the two ranges never overlap.
 */
package com.quarovex.freeppstreamsdk.impl;

public interface StreamRequestType extends RequestType{

	int TYPE_QUERY_CALLEE_RING = 100;
	int TYPE_DIAL = 101;
	int TYPE_SEND_MESSAGE = 102;
	int TYPE_FINDING_CALLING = 103;
	int TYPE_CONFERENCE = 104;
}
