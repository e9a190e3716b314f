package com.obvonix.wowchat.voip.freepp.data.info;

/**
 *
 * 功能描述: 通话挂机原因
 *
 */
public enum CallHangupReason {
    /**
     * setHangupReason maps ints by ordinal, so reordering or inserting values changes what stored
     * ints mean.
     */
    imsdk_hangup_normal, /* 正常挂机*/
    imsdk_hangup_unanswered, /* 未应答 */
    imsdk_hangup_busy, /* 遇忙*/
    imsdk_hangup_offline, /* 用户不在线 */
    imsdk_hangup_network_error, /* 网络错误 */
    imsdk_hangup_service_busy, /* 服务器忙 */
	imsdk_hangup_canceled, /* 取消呼叫(主动挂机)	 */
	imsdk_hangup_not_registeruser, /*被叫未注册的用户*/
	
	imsdk_hangup_unknown_error, //其它错误
    imsdk_hangup_missed, //呼叫未被应答,对于被呼叫者来说是漏接,对于呼叫者来说则是对方拒绝接听.     
}
