/*
 * Mutable holder pairing an int image identifier with a name and a selection flag; with no
 * constructor declared, every field starts at 0, null or false.
 */
package com.unicom.yiqiwo.model;

/**
 * 首页背景（皮肤）项
 */
public class IndexBackgroundData {
    private int imgRes;
    private String imgName;
    private boolean selected;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
