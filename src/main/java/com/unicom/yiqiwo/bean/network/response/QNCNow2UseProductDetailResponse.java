package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;

/**
 * No fields of its own; everything it carries comes from BaseResponse.
 */
public class QNCNow2UseProductDetailResponse extends BaseResponse {
}
