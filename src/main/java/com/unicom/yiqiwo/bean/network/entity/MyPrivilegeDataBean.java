/*
 * Groups three lists for a privilege screen: member cards, plus two lists, weiguanzhu and
 * yiguanzhu, which share the WeiguanzhuBean element type.
 */
package com.unicom.yiqiwo.bean.network.entity;

import java.util.List;

public class MyPrivilegeDataBean {
    private List<MemberCardsBean> memberCards;
    private List<WeiguanzhuBean> weiguanzhu;
    private List<WeiguanzhuBean> yiguanzhu;

    public List<MemberCardsBean> getMemberCards() {
        return memberCards;
    }

    /**
     * Stores the list reference passed in, so later changes to that list show through
     * getMemberCards; the same holds for the other two setters.
     */
    public void setMemberCards(List<MemberCardsBean> memberCards) {
        this.memberCards = memberCards;
    }

    public List<WeiguanzhuBean> getWeiguanzhu() {
        return weiguanzhu;
    }

    public void setWeiguanzhu(List<WeiguanzhuBean> weiguanzhu) {
        this.weiguanzhu = weiguanzhu;
    }

    public List<WeiguanzhuBean> getYiguanzhu() {
        return yiguanzhu;
    }

    public void setYiguanzhu(List<WeiguanzhuBean> yiguanzhu) {
        this.yiguanzhu = yiguanzhu;
    }
}
