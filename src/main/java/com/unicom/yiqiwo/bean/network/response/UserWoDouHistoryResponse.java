/*
 * Extends BaseResponse with a list of UserWoDouHistoryData entries.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.UserWoDouHistoryData;

import java.util.List;

public class UserWoDouHistoryResponse extends BaseResponse {

    public List<UserWoDouHistoryData> getData() {
        return data;
    }

    /**
     * Stores the list reference directly. Passing null clears the payload, so later getData calls
     * return null.
     */
    public void setData(List<UserWoDouHistoryData> data) {
        this.data = data;
    }

    private List<UserWoDouHistoryData> data;
}
