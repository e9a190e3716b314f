/*
 * Groups five separate lists of ThirdFragmentListData, one per named category, each with its own
 * getter and setter. Unlike the other response classes beside it, it does not extend BaseResponse,
 * so it carries only these lists.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.bean.network.data.ThirdFragmentListData;

import java.util.List;

public class ThirdFragmentDataResponse {
    public List<ThirdFragmentListData> getChujingtong() {
        return chujingtong;
    }

    public void setChujingtong(List<ThirdFragmentListData> chujingtong) {
        this.chujingtong = chujingtong;
    }

    public List<ThirdFragmentListData> getPinzhigou() {
        return pinzhigou;
    }

    public void setPinzhigou(List<ThirdFragmentListData> pinzhigou) {
        this.pinzhigou = pinzhigou;
    }

    public List<ThirdFragmentListData> getTiantiantouzi() {
        return tiantiantouzi;
    }

    public void setTiantiantouzi(List<ThirdFragmentListData> tiantiantouzi) {
        this.tiantiantouzi = tiantiantouzi;
    }

    public List<ThirdFragmentListData> getXinghuiqu() {
        return xinghuiqu;
    }

    public void setXinghuiqu(List<ThirdFragmentListData> xinghuiqu) {
        this.xinghuiqu = xinghuiqu;
    }

    public List<ThirdFragmentListData> getWojihui() {
        return wojihui;
    }

    public void setWojihui(List<ThirdFragmentListData> wojihui) {
        this.wojihui = wojihui;
    }

    /**
     * Each list starts as null and is independent, so setting one never touches the others.
     * Getters hand back the stored list without copying, so edits made through a getter change
     * this object.
     */
    private List<ThirdFragmentListData> chujingtong;
    private List<ThirdFragmentListData> pinzhigou;
    private List<ThirdFragmentListData> tiantiantouzi;
    private List<ThirdFragmentListData> xinghuiqu;
    private List<ThirdFragmentListData> wojihui;
}
