/*
 * Extends BaseResponse with a list of GetUserRecordData entries.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.GetUserRecordData;

import java.util.List;

public class GetUserRecordResponse extends BaseResponse {

    public List<GetUserRecordData> getData() {
        return data;
    }

    public void setData(List<GetUserRecordData> data) {
        this.data = data;
    }

    /**
     * This field is package-private, unlike the private payload fields beside it, so classes in
     * this package can reach it without the accessors.
     */
    List<GetUserRecordData> data;
}
