package com.unicom.yiqiwo.model.json.model;

/**
 * 再次领取流量结果：与签到结果同一格式
 */
public class SignOnlyObtainFlow extends SignFlowAction {
}
