package com.obvonix.wowchat.team.entity;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;

import java.io.Serializable;

/** A named sub-group of a team being created; the checked one is the tab whose members are picked. */
public class LittleTeamInfo extends FreePpContactInfo implements Serializable {
    private String teamName;
    private boolean checked;

    public LittleTeamInfo() {}

    public LittleTeamInfo(String teamName, boolean checked) {
        this.teamName = teamName;
        this.checked = checked;
    }

    public String getTeamName() { return teamName; }

    public void setTeamName(String teamName) { this.teamName = teamName; }

    public boolean isChecked() { return checked; }

    public void setIsChecked(boolean checked) { this.checked = checked; }
}
