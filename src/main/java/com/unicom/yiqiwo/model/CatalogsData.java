/*
 * Mutable holder for one channel tab: an int id, a display name, two URL strings and a selection
 * flag. It declares no constructor, so each value starts as 0, null or false until a setter runs.
 */
package com.unicom.yiqiwo.model;

/**
 * 频道（流量/生活标签页）
 */
public class CatalogsData {
    private int catalogsId;
    private String navName;
    private String url;
    private String endUrl;
    /**
     * Starts false; nothing in this class clears the flag on other instances, so any one-selected
     * rule belongs to the caller.
     */
    private boolean selected;

    public int getCatalogsId() {
        return catalogsId;
    }

    public void setCatalogsId(int catalogsId) {
        this.catalogsId = catalogsId;
    }

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEndUrl() {
        return endUrl;
    }

    public void setEndUrl(String endUrl) {
        this.endUrl = endUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
