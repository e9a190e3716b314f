package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardItem;

/**
 * 首页广告条（wo_index_banner 返回）
 */
public class IndexBannerDatas extends IndexCardItem {
    /**
     * Inherits the card fields of IndexCardItem and adds a status flag plus an array of banner
     * images; getItems returns this same array, not a copy.
     */
    private boolean status;
    private IndexBannerItem[] items;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public IndexBannerItem[] getItems() {
        return items;
    }

    public void setItems(IndexBannerItem[] items) {
        this.items = items;
    }

}
