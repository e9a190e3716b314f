/*
 * Groups a character rank, a list of character purchases, a mobileAndTime string and the field u
 * for a single screen's data. Each field starts as null until it is set.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;
import com.unicom.yiqiwo.bean.network.entity.CharacterRankBean;

import java.util.List;

public class FourFragmentV2Date {

    private String u;
    private String mobileAndTime;
    private CharacterRankBean characterRank;
    /**
     * Stored by reference, not copied, so edits to the returned list change this object's state.
     */
    private List<CharacterBuyListBean> characterBuyList;

    public CharacterRankBean getCharacterRank() {
        return characterRank;
    }

    public void setCharacterRank(CharacterRankBean characterRank) {
        this.characterRank = characterRank;
    }

    public String getMobileAndTime() {
        return mobileAndTime;
    }

    public void setMobileAndTime(String mobileAndTime) {
        this.mobileAndTime = mobileAndTime;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public List<CharacterBuyListBean> getCharacterBuyList() {
        return characterBuyList;
    }

    public void setCharacterBuyList(List<CharacterBuyListBean> characterBuyList) {
        this.characterBuyList = characterBuyList;
    }

}
