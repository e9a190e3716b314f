package com.unicom.yiqiwo.model;

/**
 * 个人板块数据项基类
 * 
 */
public class PersonPlateDataBase {

}
