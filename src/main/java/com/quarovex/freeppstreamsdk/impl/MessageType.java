package com.quarovex.freeppstreamsdk.impl;

/**
 * Three-letter message type codes matched against incoming messages. The class is public, but the
 * constants are visible only inside this package.
 */
public class MessageType {
	/**
	 * Presence notification, UMS will not save to local operation it.
	 */
	static final String MSG_TYPE_PMS = "PMS";
	/**
	 * Server will not save to local put it in MQTT retain, invite user to join conversation Should UMS ack server after save it to local
	 */
	static final String MSG_TYPE_IFM = "IFM";
	/**
	 * For forward compatibility, received unprocessed message of a newer type 
	 */
	static final String MSG_TYPE_UFM = "UFM";
	/**
	 * Client using for send user-defined notification for APP. SDK forward it to UMS directly
	 */
	static final String MSG_TYPE_NMN = "NMN";
	
	/**
	 * SingleChatMessage
	 */
	static final String MSG_TYPE_MMS = "MMS";
	/**
	 * GroupChatMessage
	 */
	static final String MSG_TYPE_MMG = "MMG";
	
	/**
	*new invited user join conversation, GroupChatEventMessage
	 */
	static final String MSG_TYPE_JMG = "JMG";
	/**
	 * user actively leave conversation, GroupChatEventMessage
	 */
	static final String MSG_TYPE_LMG = "LMG";
	/**
	 * Master removed user form conversation, GroupChatEventMessage
	 */
	static final String MSG_TYPE_MLG = "MLG";
	/**
	 * New created conversation, GroupChatEventMessage
	 */
	static final String MSG_TYPE_GMP = "GMP";
	
	/**
	 * New client ack, UMS send this command to server after save message to local successfully
	 */
	static final String MSG_TYPE_NCL = "NCL";
	/**
	 * Receive client ack, UMS receive this command to know the client has got the Presence notification
	 */
	static final String MSG_TYPE_RCL = "RCL";
	/**
	 * OnMessageReadNotification, GroupChatEventMessage
	 */
	static final String MSG_TYPE_MRD = "MRD";
	/**
	 * OnMessageReceiveNotification, GroupChatEventMessage
	 */
	static final String MSG_TYPE_MRV = "MRV";
	/**
	 * OnlineNotification, GroupChatEventMessage
	 */
	static final String MSG_TYPE_OCN = "OCN";
	/**
	 * OfflineNotification, GroupChatEventMessage
	 */
	static final String MSG_TYPE_DCN = "DCN";	
	/**
	 * If at the head of messags, don't put it into local queue, just write it into file. 
	 */
	static final String MSG_TYPE_RCK = "RCK";
	/**
	 * UMS report messages processed to sdk, and then sdk forward to APP
	 */
	static final String MSG_TYPE_UPL = "UPL";
}
