package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;

/**
 * Declares nothing itself; all state and accessors come from d.
 */
public class OpenRedPacketResponse extends d {
}
