/*
 * Holds one name string, which is set only in the constructor because no setter exists.
 */
package com.unicom.yiqiwo.model.bean;

/**
 * 演示列表的一项 (TestHolder 用名字作图片地址和文字)
 */
public class DataItem {
    private String name;

    public DataItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
