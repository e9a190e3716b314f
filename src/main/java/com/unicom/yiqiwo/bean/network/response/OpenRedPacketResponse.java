package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;

/**
 * Declares nothing itself; all state and accessors come from BaseResponse.
 */
public class OpenRedPacketResponse extends BaseResponse {
}
