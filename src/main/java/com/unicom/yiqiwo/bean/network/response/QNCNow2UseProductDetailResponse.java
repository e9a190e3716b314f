package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;

/**
 * No fields of its own; everything it carries comes from d.
 */
public class QNCNow2UseProductDetailResponse extends d {
}
