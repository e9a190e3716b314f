/*
 * Holds the card list; default is a Java keyword, so the field is named defaultX and Gson's
 * SerializedName maps it to the JSON key.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.google.gson.annotations.SerializedName;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import java.util.List;

/**
 * 首页卡片列表 {default:[...]}
 */
public class ServerInfoData {
    @SerializedName("default")
    private List<DefaultBean> defaultX;

    public List<DefaultBean> getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(List<DefaultBean> defaultX) {
        this.defaultX = defaultX;
    }
}
