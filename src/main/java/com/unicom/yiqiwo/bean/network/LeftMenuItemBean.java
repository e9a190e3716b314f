/*
 * Holds one left-menu row: icon resource id, item name, count and button label, all fixed by the
 * constructor and changeable through setters.
 */
package com.unicom.yiqiwo.bean.network;

public class LeftMenuItemBean {

    private String itemName;
    private int count;
    private String btnName;
    private int iconId;


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * The argument order starts with iconId, unlike the field order, so callers must pass the icon
     * id first.
     */
    public LeftMenuItemBean(int iconId, String itemName, int count, String btnName){
        this.iconId=iconId;
        this.itemName=itemName;
        this.count=count;
        this.btnName=btnName;
    }
}
