package com.unicom.yiqiwo.bean.network.data;

/**
 * 流量兑换历史的数据
 */

public class ExchangeFlowInfoData {
}
