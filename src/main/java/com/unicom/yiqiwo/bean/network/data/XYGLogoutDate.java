/*
 * Wraps only a list of CharacterBuyListBean entries, and it stays null until set.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;

import java.util.List;

public class XYGLogoutDate {


    private List<CharacterBuyListBean> characterBuyList;

    public List<CharacterBuyListBean> getCharacterBuyList() {
        return characterBuyList;
    }

    public void setCharacterBuyList(List<CharacterBuyListBean> characterBuyList) {
        this.characterBuyList = characterBuyList;
    }

}
