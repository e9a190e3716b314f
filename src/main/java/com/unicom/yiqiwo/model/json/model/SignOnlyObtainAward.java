package com.unicom.yiqiwo.model.json.model;

/**
 * 只抽奖结果：与签到并抽奖结果同一格式
 */
public class SignOnlyObtainAward extends SignGameAction {
}
