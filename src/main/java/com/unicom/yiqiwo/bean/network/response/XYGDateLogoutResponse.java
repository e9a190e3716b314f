/*
 * Extends BaseResponse with one XYGLogoutDate payload. getData returns exactly the object last
 * given to setData, or null.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.XYGLogoutDate;

public class XYGDateLogoutResponse extends BaseResponse {
    public XYGLogoutDate getData() {
        return data;
    }

    public void setData(XYGLogoutDate data) {
        this.data = data;
    }

    private XYGLogoutDate data;
}
