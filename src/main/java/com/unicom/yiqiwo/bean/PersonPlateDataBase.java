package com.unicom.yiqiwo.bean;

/**
 *
 * [简要描述]: 个人中心板块数据
 *
 */


public class PersonPlateDataBase {
}
