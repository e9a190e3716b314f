/*
 * Describes one entry of the "result" array in PersonPlateDataListRemote: the icon URL, label,
 * target page and red-dot flag come from JSON, while an icon resource id is kept beside them for
 * local use.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class PersonPlateDataListItem {
    // 网络解析数据
    @SerializedName(value = "img_url")
    private String plateIconUrl;
    @SerializedName(value = "text")
    private String plateName;
    @SerializedName(value = "page_url")
    private String plateUrl;
    @SerializedName(value = "is_show_red_point")
    private boolean isNeedRedRound;

    // 本地图标模块获取
    public int localIconRes;

    public int getLocalIconRes() {
        return localIconRes;
    }

    public void setLocalIconRes(int localIconRes) {
        this.localIconRes = localIconRes;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getPlateUrl() {
        return plateUrl;
    }

    public void setPlateUrl(String plateUrl) {
        this.plateUrl = plateUrl;
    }

    public String getPlateIconUrl() {
        return plateIconUrl;
    }

    public void setPlateIconUrl(String plateIconUrl) {
        this.plateIconUrl = plateIconUrl;
    }

    public boolean isNeedRedRound() {
        return isNeedRedRound;
    }

    public void setNeedRedRound(boolean needRedRound) {
        isNeedRedRound = needRedRound;
    }
}
