/*
 * Response wrapper that adds a list of BannerData to BaseResponse; the list is stored and returned
 * by reference and is null until set.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import java.util.List;

/**
 * 横幅列表
 */
public class BannerResponse extends BaseResponse {
    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }
}
