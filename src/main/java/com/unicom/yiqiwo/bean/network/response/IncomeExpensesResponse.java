/*
 * Extends BaseResponse with a list of IncomeExpensesBean records.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.entity.IncomeExpensesBean;

import java.util.List;

public class IncomeExpensesResponse extends BaseResponse {

    public List<IncomeExpensesBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as given. A null or empty list is stored without checks.
     */
    public void setData(List<IncomeExpensesBean> data) {
        this.data = data;
    }

    private List<IncomeExpensesBean> data;

}
