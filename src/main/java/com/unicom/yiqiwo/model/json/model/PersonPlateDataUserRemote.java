/*
 * Profile response read by Gson, extending PersonPlateDataBase with a status, nickname, avatar,
 * level, two experience counts and two flags. Gson matches JSON keys to field names, not getters,
 * so renaming a field changes the key it expects.
 */
package com.unicom.yiqiwo.model.json.model;

import com.unicom.yiqiwo.model.PersonPlateDataBase;

/**
 * 用户信息接口返回：status "0000" 为成功
 */
public class PersonPlateDataUserRemote extends PersonPlateDataBase {
    private String status;
    private String userNick;
    private String userAvatar;
    private int userLevel;
    /**
     * userEXP and userEXPTotal are separate ints; nothing here keeps one at or below the other.
     */
    private int userEXP;
    private int userEXPTotal;
    /**
     * The JSON key must be "isDistribute" to match this field, even though the setter is named
     * setDistribute.
     */
    private boolean isDistribute;
    /**
     * Same rule as above: the key is "isShare" while the accessors are isShare and setShare.
     */
    private boolean isShare;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserEXP() {
        return userEXP;
    }

    public void setUserEXP(int userEXP) {
        this.userEXP = userEXP;
    }

    public int getUserEXPTotal() {
        return userEXPTotal;
    }

    public void setUserEXPTotal(int userEXPTotal) {
        this.userEXPTotal = userEXPTotal;
    }

    public boolean isDistribute() {
        return isDistribute;
    }

    public void setDistribute(boolean distribute) {
        isDistribute = distribute;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }
}
