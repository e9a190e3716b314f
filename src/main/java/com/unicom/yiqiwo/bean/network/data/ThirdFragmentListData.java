/*
 * Holds an image address and the address a column opens, both strings with plain getters and
 * setters, null until set.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 图片栏目
 */
public class ThirdFragmentListData {
    private String imgUrl;
    private String columnJumpUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getColumnJumpUrl() {
        return columnJumpUrl;
    }

    public void setColumnJumpUrl(String columnJumpUrl) {
        this.columnJumpUrl = columnJumpUrl;
    }
}
